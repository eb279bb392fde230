package selnoVo;

import unnamed.Action;
import unnamed.Network;
import unnamed.Strings;

/**
 * OK in the three-title prompt (change password). The typed text goes into the first empty answer
 * slot and the prompt asks the next title; once all three are filled they are sent as one form.
 * An empty answer fills no slot, so the same title stays open.
 */
final class ListPickAction implements Action {
    private MenuScreen screen;
    private String[] answers;
    private String[] titles;

    ListPickAction(MenuScreen screen, String[] answers, String[] titles) {
        this.screen = screen;
        this.answers = answers;
        this.titles = titles;
    }

    public final void perform() {
        String text = GameCanvas.textPrompt.textField.getText();
        // The prompt stays open with the same title, and no slot changes.
        if (text.length() == 0) {
            return;
        }

        int i = 0;
        // The first null slot is the title now being answered; the array persists between presses.
        while (this.answers[i] != null) {
            ++i;
        }
        this.answers[i] = text;

        if (i + 1 < this.answers.length) {
            // This same action stays the OK key, so the next press fills slot i + 1. For example,
            // after the second answer it asks titles[2].
            GameCanvas.textPrompt.show(this.titles[i + 1], this, new ClearSelectionAction(), 2);
            GameCanvas.activeDialog = GameCanvas.textPrompt;
        } else {
            Network.getInstance().changePassword(this.answers[0], this.answers[1], this.answers[2]);
            GameCanvas.showCancelable(Strings.waitingText());
        }
    }
}
