package selnoVo;

/**
 * Closes whichever dialog is active.
 */
final class CloseAction implements unnamed.Action {
	CloseAction(GameController controller) {
	}

	public final void perform() {
		GameCanvas.clearDialog();
	}
}
