/*
 * Back key of the invites list, sharing handleBack with the plain list's back key.
 */
package selnoVo;

import unnamed.Action;

final class PlayerListExitAction implements Action {
    private PlayerListScreen screen;

    PlayerListExitAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen.handleBack(screen);
    }
}
