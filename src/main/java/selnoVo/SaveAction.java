package selnoVo;

/**
 * Sends a save using the pause screen's selected slot and the list editor's current text.
 */
final class SaveAction implements unnamed.Action {
	private PauseScreen pauseScreen;
	private final unnamed.ListItem slot;

	SaveAction(PauseScreen pauseScreen, unnamed.ListItem slot) {
		this.pauseScreen = pauseScreen;
		this.slot = slot;
	}

	public final void perform() {
		// The slot and text are read when the action runs, not when it is created.
		unnamed.Network.getInstance().joinRoom(this.pauseScreen.selectedIndex, this.slot.id, GameCanvas.textPrompt.textField.getText());
		GameCanvas.showCancelable(unnamed.Strings.waitingText());
	}
}
