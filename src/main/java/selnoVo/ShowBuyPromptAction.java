package selnoVo;

import unnamed.Action;
import unnamed.Strings;

final class ShowBuyPromptAction implements Action {
    ShowBuyPromptAction(GameScreen state) {}

    /**
     * First of two chained prompts. Accepting it opens the confirmation prompt.
     */
    public final void perform() {
        GameCanvas.showMessageWithAction(
                Strings.tutorialAimText(),
                new ShowPromptAction(this));
    }
}
