package selnoVo;

/**
 * Centre key of the upgrade screen: runs its onSelect, which asks to buy the selected character.
 */
final class ReloadAction implements unnamed.Action {
	private OptionsScreen optionsScreen;

	ReloadAction(OptionsScreen optionsScreen) {
		this.optionsScreen = optionsScreen;
	}

	public final void perform() {
		this.optionsScreen.onSelect();
	}
}
