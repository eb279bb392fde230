/*
 * Action whose perform calls submit on the GameController it was built with.
 */
package selnoVo;

import unnamed.Action;

final class SubmitAction implements Action {
    private GameController screen;
    SubmitAction(GameController screen) { this.screen = screen; }

    public final void perform() {
        screen.submit();
    }
}
