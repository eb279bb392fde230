package selnoVo;

import unnamed.Action;

/**
 * Cancel in the three-title prompt: closes it without sending anything.
 */
final class ListCancelAction implements Action {
    ListCancelAction(MenuScreen screen) {
    }

    public final void perform() {
        GameCanvas.clearDialog();
    }
}
