package selnoVo;

import unnamed.Action;

/**
 * Cancel in the reply prompt: closes it; the list is unused.
 */
final class CancelCallback implements Action {
    CancelCallback(ItemList list) {
    }

    public final void perform() {
        GameCanvas.clearDialog();
    }
}
