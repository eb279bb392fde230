package selnoVo;

import unnamed.Action;
import unnamed.Strings;

final class ShowPromptAction implements Action {
    ShowPromptAction(ShowBuyPromptAction state) {}

    /**
     * Second confirmation step. Accepting it runs SetStateTwoAction, which sets stage 2.
     */
    public final void perform() {
        GameCanvas.showMessageWithAction(
                Strings.tutorialShootText(),
                new SetStateTwoAction(this));
    }
}
