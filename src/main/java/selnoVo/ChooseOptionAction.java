package selnoVo;

import unnamed.Action;
import unnamed.Network;
import unnamed.Strings;

final class ChooseOptionAction implements Action {
    private PlayerListScreen screen;
    ChooseOptionAction(PlayerListScreen screen) { this.screen = screen; }

    /**
     * Requests the page after the current one (page + 1) from the primary or secondary list,
     * depending on mode.
     */
    public final void perform() {
        if (screen.mode == 0) {
            Network.getInstance().requestRankingPage(screen.page + 1);
            GameCanvas.showCancelable(Strings.waitingText());
        } else {
            Network.getInstance().requestMoneyPage(screen.page + 1);
            GameCanvas.showCancelable(Strings.waitingText());
        }
    }
}
