package selnoVo;

import unnamed.Action;
import unnamed.Strings;

/**
 * Room popup entry three: asks for the room's bet in a digits-only prompt. OK is
 * ConfirmQuantityAction (sends it), cancel is ResetAction (closes the prompt).
 */
final class ThirdMenuAction implements Action {
    private MainMenuProvider provider;

    ThirdMenuAction(MainMenuProvider provider) {
        this.provider = provider;
    }

    public final void perform() {
        // Mode 1 makes the field digits-only; Menu turns it into TextInput mode 2.
        GameCanvas.textPrompt.show(Strings.betTitle(), new ConfirmQuantityAction(provider.owner), new ResetAction(provider.owner), 1);
        // Setting activeDialog routes keys and updates to the prompt.
        GameCanvas.activeDialog = GameCanvas.textPrompt;
    }
}
