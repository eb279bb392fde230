package selnoVo;

import unnamed.Action;

/**
 * Does nothing. The shop argument is accepted and then ignored.
 */
final class NoOpAction implements Action {
    NoOpAction(SaveData shop) {
    }

    public final void perform() {
    }
}
