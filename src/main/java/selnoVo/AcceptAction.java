package selnoVo;

import unnamed.Action;

/**
 * Passes the stored controller to the static accept. Built with a player list instead, it
 * reloads the list the way MenuItemAction does.
 */
final class AcceptAction implements Action {
    private GameController screen;
    private PlayerListScreen list;
    AcceptAction(GameController screen) { this.screen = screen; }
    AcceptAction(PlayerListScreen list) { this.list = list; }

    public final void perform() {
        if (list != null) {
            new MenuItemAction(list).perform();
            return;
        }
        GameController.accept(screen);
    }
}
