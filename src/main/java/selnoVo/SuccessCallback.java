package selnoVo;

import unnamed.Action;
import unnamed.Network;
import unnamed.Strings;

/**
 * OK in the player-name prompt: asks the server to add the typed player as a friend and waits
 * for the answer. An empty name just closes the prompt.
 */
final class SuccessCallback implements Action {
    SuccessCallback(PlayerListScreen screen) {
    }

    public final void perform() {
        String name = GameCanvas.textPrompt.textField.getText();
        if (name.length() == 0) {
            GameCanvas.clearDialog();
            return;
        }
        Network.getInstance().addFriend(name);
        // Opened after the request is queued; the sender waits for this frame to end, so the
        // answer finds it open.
        GameCanvas.showCancelable(Strings.waitingText());
    }
}
