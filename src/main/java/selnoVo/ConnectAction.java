package selnoVo;

import unnamed.Action;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * OK in the register page's retype prompt: goes ahead with the submit only when the retyped
 * password is identical to the password field.
 */
final class ConnectAction implements Action {
    final Animation loginScreen;

    ConnectAction(Animation animation) {
        this.loginScreen = animation;
    }

    public final void perform() {
        // Compares the text typed in the prompt with the login screen's password field. A mismatch
        // opens a dialog instead of submitting.
        if (GameCanvas.textPrompt.textField.getText().equals(GameCanvas.loginScreen.passwordField.getText())) {
            loginScreen.submit();
        } else {
            GameCanvas.dialog.show(Strings.mismatchText(), null, new SoftKey("OK", new ConfirmAction(this)), null);
            // Marking the dialog as active is what makes GameCanvas draw it and pass it the keys;
            // the screen's soft key labels are hidden meanwhile.
            GameCanvas.activeDialog = GameCanvas.dialog;
        }
    }
}
