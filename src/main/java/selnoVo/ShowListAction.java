package selnoVo;

/**
 * Soft key action that runs the owner's onSelect.
 */
final class ShowListAction implements unnamed.Action {
	private OptionsScreen owner;

	ShowListAction(OptionsScreen owner) {
		this.owner = owner;
	}

	public final void perform() {
		this.owner.onSelect();
	}
}
