package selnoVo;

import unnamed.Action;

/**
 * OK of a message: closes the dialog, then runs the next action.
 */
final class AcknowledgeAction implements Action {
    private final Action next;

    AcknowledgeAction(Action next) {
        this.next = next;
    }

    public final void perform() {
        GameCanvas.activeDialog = null;
        this.next.perform();
    }
}
