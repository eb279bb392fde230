package selnoVo;

/**
 * Back key of the upgrade screen: runs its goBack, which goes back to the menu it was opened from.
 */
final class RunAction implements unnamed.Action {
	private OptionsScreen owner;

	RunAction(OptionsScreen owner) {
		this.owner = owner;
	}

	public final void perform() {
		this.owner.goBack();
	}
}
