package selnoVo;

import unnamed.Action;

final class SetStateTwoAction implements Action {
    /**
     * The argument is ignored; perform sets the static stage to 2.
     */
    SetStateTwoAction(ShowPromptAction state) {}

    public final void perform() {
        GameScreen.tutorialPhase = 2;
    }
}
