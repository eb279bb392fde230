package selnoVo;

/**
 * Soft key action that runs the owner's onSelect again.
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
