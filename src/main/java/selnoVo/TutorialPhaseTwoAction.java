package selnoVo;

import unnamed.Action;

/**
 * After the target has been hit: phase 3 (SetStateThreeAction).
 */
final class TutorialPhaseTwoAction implements Action {
    private GameScreen screen;

    TutorialPhaseTwoAction(GameScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        new SetStateThreeAction(this.screen).perform();
    }
}
