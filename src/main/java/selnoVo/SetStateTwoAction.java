package selnoVo;

import unnamed.Action;

final class SetStateTwoAction implements Action {
    /**
     * The argument is ignored; perform sets the static tutorial phase to 2.
     */
    SetStateTwoAction(ShowPromptAction prompt) {}

    public final void perform() {
        GameScreen.tutorialPhase = 2;
    }
}
