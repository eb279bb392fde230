/*
 * Action whose perform clears the item choice through static GameController.cancelItemChoice.
 */
package selnoVo;

import unnamed.Action;

final class CancelAction implements Action {
    private GameController screen;
    CancelAction(GameController screen) { this.screen = screen; }

    public final void perform() {
        GameController.cancelItemChoice();
    }
}
