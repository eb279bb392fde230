package selnoVo;

import unnamed.Action;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * Button action that goes ahead with the submit only when the two entered texts are identical.
 */
final class ConnectAction implements Action {
    final Animation loginScreen;

    ConnectAction(Animation animation) {
        this.loginScreen = animation;
    }

    public final void perform() {
        // Compares the list screen field with the shop screen field. A mismatch opens a dialog
        // instead of submitting.
        if (GameCanvas.textPrompt.textField.getText().equals(GameCanvas.loginScreen.passwordField.getText())) {
            loginScreen.submit();
        } else {
            GameCanvas.dialog.show(Strings.mismatchText(), null, new SoftKey("OK", new ConfirmAction(this)), null);
            // Marking the dialog as active is what makes GameScreen.paint draw the soft key bar
            // and hide the on-screen key hints.
            GameCanvas.activeDialog = GameCanvas.dialog;
        }
    }
}
