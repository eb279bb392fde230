package selnoVo;

import unnamed.Action;
import unnamed.Network;
import unnamed.Strings;

/**
 * OK in the three-title prompt. The typed text goes into the first empty target slot and the
 * prompt asks the next title; once all three are filled they are sent as one form. An empty
 * answer fills no slot, so the same title stays open.
 */
final class ListPickAction implements Action {
    private MenuScreen screen;
    private String[] targets;
    private String[] titles;

    ListPickAction(MenuScreen screen, String[] targets, String[] titles) {
        this.screen = screen;
        this.targets = targets;
        this.titles = titles;
    }

    public final void perform() {
        String text = GameCanvas.textPrompt.textField.getText();
        if (text.length() == 0) {
            return;
        }

        int i = 0;
        while (this.targets[i] != null) {
            ++i;
        }
        this.targets[i] = text;

        if (i + 1 < this.targets.length) {
            GameCanvas.textPrompt.show(this.titles[i + 1], this, new ClearSelectionAction(), 2);
            GameCanvas.activeDialog = GameCanvas.textPrompt;
        } else {
            Network.getInstance().changePassword(this.targets[0], this.targets[1], this.targets[2]);
            GameCanvas.showCancelable(Strings.waitingText());
        }
    }
}
