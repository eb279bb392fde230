package selnoVo;

import unnamed.Action;

/**
 * Passes the stored controller to the static cancelKick.
 */
final class RejectAction implements Action {
    private GameController screen;
    RejectAction(GameController screen) { this.screen = screen; }

    public final void perform() {
        GameController.cancelKick(screen);
    }
}
