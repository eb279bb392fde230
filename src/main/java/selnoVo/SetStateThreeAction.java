package selnoVo;

import unnamed.Action;

final class SetStateThreeAction implements Action {
    /**
     * The argument is ignored; perform only writes the static stage.
     */
    SetStateThreeAction(GameScreen state) {}

    public final void perform() {
        GameScreen.tutorialPhase = 3;
    }
}
