package selnoVo;

import unnamed.Action;

/**
 * Built with no argument it is the No key of a confirmation and just closes the dialog. Built
 * with a player list it is the list's second popup entry and asks for the next page, as
 * ChooseOptionAction does.
 */
final class DeclineAction implements Action {
    private PlayerListScreen screen;

    DeclineAction() {
    }

    DeclineAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        if (this.screen == null) {
            GameCanvas.clearDialog();
            return;
        }
        new ChooseOptionAction(this.screen).perform();
    }
}
