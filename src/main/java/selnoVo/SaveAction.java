package selnoVo;

/**
 * OK in the room password prompt: joins the room (joinRoom) with the room list's selected index,
 * the room's id and the typed password.
 */
final class SaveAction implements unnamed.Action {
	private PauseScreen pauseScreen;
	private final unnamed.ListItem room;

	SaveAction(PauseScreen pauseScreen, unnamed.ListItem room) {
		this.pauseScreen = pauseScreen;
		this.room = room;
	}

	public final void perform() {
		// The selected index and the text are read when the action runs, not when it is created.
		unnamed.Network.getInstance().joinRoom(this.pauseScreen.selectedIndex, this.room.id, GameCanvas.textPrompt.textField.getText());
		GameCanvas.showCancelable(unnamed.Strings.waitingText());
	}
}
