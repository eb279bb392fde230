package selnoVo;

import unnamed.Action;

/**
 * Cancel in the player-name prompt: closes it.
 */
final class FailureCallback implements Action {
    FailureCallback(PlayerListScreen screen) {
    }

    public final void perform() {
        GameCanvas.clearDialog();
    }
}
