package selnoVo;

import unnamed.Action;

/**
 * After the walking message: two more messages, then phase 2 (ShowBuyPromptAction, then
 * ShowPromptAction, then SetStateTwoAction).
 */
final class TutorialPhaseOneAction implements Action {
    private GameScreen screen;

    TutorialPhaseOneAction(GameScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        new ShowBuyPromptAction(this.screen).perform();
    }
}
