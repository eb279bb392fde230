package selnoVo;

import unnamed.Action;

/**
 * Closes whichever dialog is active. The stored screen is unused; close is called statically.
 */
final class CloseAction implements Action {
    private GameController screen;
    CloseAction(GameController screen) { this.screen = screen; }

    public final void perform() {
        GameController.close();
    }
}
