package selnoVo;

import unnamed.Action;

/**
 * Runs on OK from the mismatch dialog and sends the user back to re-enter the password field.
 */
final class ConfirmAction implements Action {
    private ConnectAction connect;

    ConfirmAction(ConnectAction connect) {
        this.connect = connect;
    }

    public final void perform() {
        GameCanvas.clearDialog();
        // Moves the focus back to the password field and clears it so the user types it again.
        connect.loginScreen.focusIndex = 1;
        connect.loginScreen.passwordField.setText("");
        connect.loginScreen.nameField.focused = false;
        connect.loginScreen.passwordField.focused = true;
        // The center soft key is rebound to the second field's command, so it matches the field
        // that now has focus.
        connect.loginScreen.middleSoftKey = connect.loginScreen.passwordField.command;
    }
}
