/*
 * Soft-key action that dismisses the active dialog through GameCanvas.clearDialog.
 */
package selnoVo;

final class CloseDialogAction implements unnamed.Action {
	CloseDialogAction(PauseScreen screen) {
	}

	public final void perform() {
		GameCanvas.clearDialog();
	}
}
