package selnoVo;

import unnamed.Action;

/**
 * No in the exit prompt: closes the prompt and stays in the menu.
 */
final class MenuPromptNoAction implements Action {
    MenuPromptNoAction(MenuScreen screen) {
    }

    public final void perform() {
        GameCanvas.clearDialog();
    }
}
