package selnoVo;

import unnamed.Action;
import unnamed.Network;
import unnamed.Strings;

final class MenuItemAction implements Action {
    private PlayerListScreen screen;
    MenuItemAction(PlayerListScreen screen) { this.screen = screen; }

    /**
     * Mode 0 reloads the primary page and mode 3 the invites. Any other mode reloads the
     * secondary page. Each one shows a cancelable wait message.
     */
    public final void perform() {
        if (screen.mode == 0) {
            Network.getInstance().requestRankingPage(screen.page);
            GameCanvas.showCancelable(Strings.waitingText());
        } else if (screen.mode == 3) {
            Network.getInstance().requestInvites(true, -1);
            GameCanvas.showCancelable(Strings.waitingText());
        } else {
            Network.getInstance().requestMoneyPage(screen.page);
            GameCanvas.showCancelable(Strings.waitingText());
        }
    }
}
