package selnoVo;

/**
 * Soft key action that runs the owner's onShow.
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
