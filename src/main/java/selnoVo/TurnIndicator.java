package selnoVo;

/**
 * Marks whose turn it is: the camera swings to that fighter (and leaves free-camera mode).
 */
public final class TurnIndicator {
    public final void setTurn(byte slot) {
        // Only the camera moves; no turn state is kept here.
        GameScreen.camera.focusOn(slot);
    }
}
