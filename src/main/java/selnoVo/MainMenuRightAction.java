package selnoVo;

import unnamed.Action;

/**
 * Right soft key of the main page: asks whether to leave the game.
 */
final class MainMenuRightAction implements Action {
    private MenuScreen screen;

    MainMenuRightAction(MenuScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Nothing closes here; only the prompt's Yes ends the program.
        this.screen.confirmExit();
    }
}
