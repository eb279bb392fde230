package selnoVo;

import unnamed.Action;

/**
 * Battle menu entry shown at all times: opens the item grid. An item can be used from it only on
 * the player's own turn (GameScreen.processKeys).
 */
final class GeneralMenuAction implements Action {
    private GameScreen screen;

    GeneralMenuAction(GameScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // The grid opens whether or not it is the player's turn; using an item is checked
        // separately.
        GameScreen.openItemGrid(this.screen, true);
    }
}
