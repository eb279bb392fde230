package selnoVo;

import unnamed.Action;
import unnamed.Network;

/**
 * Ends the tutorial: after its last message, or when the player leaves it (ClosingMenuAction).
 */
final class ResetGameAction implements Action {
    ResetGameAction(GameScreen screen) {}

    public final void perform() {
        // Local state is reset before the status is sent and the menu is shown.
        GameScreen.tutorialPhase = 0;
        GameScreen.tutorialActive = false;
        Network.getInstance().sendStatus((byte) 1);
        GameCanvas.menuScreen.show();
    }
}
