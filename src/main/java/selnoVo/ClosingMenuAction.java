package selnoVo;

import unnamed.Action;
import unnamed.Network;
import unnamed.Strings;

/**
 * Battle menu entry shown at all times: leave the battle, after a Yes/No prompt. Leaving the
 * tutorial ends it as its last message does; leaving a match leaves the room, back to the menu.
 */
final class ClosingMenuAction implements Action {
    private GameScreen screen;
    private boolean confirming;

    ClosingMenuAction(GameScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // The list menu runs this first and it asks; the prompt's Yes runs it again.
        if (!this.confirming) {
            // Set before the prompt, so that the prompt's Yes, running this same action, goes on
            // to leave.
            this.confirming = true;
            GameCanvas.showConfirm(Strings.leaveBattleLabel() + "?", this);
            return;
        }
        GameCanvas.clearDialog();
        if (GameScreen.tutorialActive) {
            // The tutorial ends through ResetGameAction; only a match sends leaveRoom.
            new ResetGameAction(this.screen).perform();
        } else {
            Network.getInstance().leaveRoom();
            GameCanvas.menuScreen.show();
        }
    }
}
