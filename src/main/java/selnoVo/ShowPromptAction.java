package selnoVo;

import unnamed.Action;
import unnamed.Strings;

final class ShowPromptAction implements Action {
    ShowPromptAction(ShowBuyPromptAction prompt) {}

    /**
     * Second tutorial hint (shooting). Accepting it runs SetStateTwoAction, which sets phase 2.
     */
    public final void perform() {
        GameCanvas.showMessageWithAction(
                Strings.tutorialShootText(),
                new SetStateTwoAction(this));
    }
}
