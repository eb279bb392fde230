package selnoVo;

/**
 * Left soft key of the upgrade screen: runs its onSelect, which asks to buy the selected character.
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
