package selnoVo;

import unnamed.Action;
import unnamed.ListEntry;
import unnamed.Network;

/**
 * OK in the reply prompt: sends the typed text to the sender of the selected message, starts the
 * cooldown that RenameCommand checks and closes the prompt. An empty text sends nothing.
 */
final class SelectCallback implements Action {
    /** Frames before the next reply is allowed: about ten seconds at 60 ms a frame. */
    private static final int COOLDOWN = 160;

    private ItemList list;

    SelectCallback(ItemList list) {
        this.list = list;
    }

    public final void perform() {
        String text = GameCanvas.textPrompt.textField.getText();
        if (text.length() > 0) {
            // selectedIndex must name a row of entries, or elementAt throws before the prompt is
            // closed.
            ListEntry entry = (ListEntry) this.list.entries.elementAt(this.list.selectedIndex);
            Network.getInstance().sendMail(entry.id, text);
            GameCanvas.replyCooldown = COOLDOWN;
        }
        // Reached in both branches, so an empty text also closes the prompt.
        GameCanvas.clearDialog();
    }
}
