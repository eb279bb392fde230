package selnoVo;

import unnamed.Action;

/**
 * Forwards to showPlayerInfo on the GameController given at construction.
 */
final class ProceedAction implements Action {
    private GameController screen;
    ProceedAction(GameController screen) { this.screen = screen; }

    public final void perform() {
        screen.showPlayerInfo();
    }
}
