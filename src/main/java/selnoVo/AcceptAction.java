package selnoVo;

import unnamed.Action;

/**
 * Passes the stored controller to the static confirmKick.
 */
final class AcceptAction implements Action {
    private GameController screen;
    AcceptAction(GameController screen) { this.screen = screen; }

    public final void perform() {
        GameController.confirmKick(screen);
    }
}
