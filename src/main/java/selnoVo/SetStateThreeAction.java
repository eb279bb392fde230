package selnoVo;

import unnamed.Action;

final class SetStateThreeAction implements Action {
    /**
     * The argument is ignored; perform only writes the static stage.
     */
    SetStateThreeAction(GameState state) {}

    public final void perform() {
        GameState.stage = 3;
    }
}
