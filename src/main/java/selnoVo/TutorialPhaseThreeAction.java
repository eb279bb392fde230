package selnoVo;

import unnamed.Action;

/**
 * After the last message: the tutorial ends and the menu shows (ResetGameAction).
 */
final class TutorialPhaseThreeAction implements Action {
    private GameScreen screen;

    TutorialPhaseThreeAction(GameScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        new ResetGameAction(this.screen).perform();
    }
}
