package selnoVo;

import unnamed.Action;

final class SetStateThreeAction implements Action {
    /**
     * The argument is ignored; perform only writes the static tutorial phase.
     */
    SetStateThreeAction(GameScreen screen) {}

    public final void perform() {
        GameScreen.tutorialPhase = 3;
    }
}
