package selnoVo;

import unnamed.Action;

/**
 * Does nothing. The SaveData argument is accepted and then ignored.
 */
final class NoOpAction implements Action {
    NoOpAction(SaveData saveData) {
    }

    public final void perform() {
    }
}
