package selnoVo;

import unnamed.Action;

/**
 * After the first tutorial message: the script moves on to phase 1 (walking).
 */
final class TutorialPhaseZeroAction implements Action {
    TutorialPhaseZeroAction(GameScreen screen) {}

    public final void perform() {
        // Written directly, not through Scene.reset; both set the same static.
        GameScreen.tutorialPhase = 1;
    }
}
