package selnoVo;

import unnamed.Action;
import unnamed.Strings;

final class ShowBuyPromptAction implements Action {
    ShowBuyPromptAction(GameScreen screen) {}

    /**
     * After the tutorial's walking message: the first of two chained hints (aiming). Accepting it
     * opens the second (ShowPromptAction).
     */
    public final void perform() {
        GameCanvas.showMessageWithAction(
                Strings.tutorialAimText(),
                new ShowPromptAction(this));
    }
}
