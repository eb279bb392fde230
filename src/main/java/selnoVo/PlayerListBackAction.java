/*
 * Back soft key of the player list: hands off to handleBack, which returns to the room or the
 * menu.
 */
package selnoVo;

import unnamed.Action;

final class PlayerListBackAction implements Action {
    private PlayerListScreen screen;

    PlayerListBackAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen.handleBack(screen);
    }
}
