package selnoVo;

import unnamed.Action;

/**
 * Battle menu entry on the player's turn: free camera, as the right soft key gives.
 */
final class TurnOptionAction implements Action {
    TurnOptionAction(GameScreen screen) {}

    public final void perform() {
        // Camera.mode is static, so 0 switches every view to free camera.
        Camera.mode = 0;
    }
}
