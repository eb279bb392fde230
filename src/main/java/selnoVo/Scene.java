package selnoVo;

/**
 * The tutorial script's state, whose phase is GameScreen.tutorialPhase (see GameScreen.update).
 */
public final class Scene {
    /**
     * Restarts the script at the given phase.
     */
    public final void reset(int phase) {
        // GameScreen.update reads this static, so every Scene shares one phase.
        GameScreen.tutorialPhase = phase;
    }
}
