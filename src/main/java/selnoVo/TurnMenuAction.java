package selnoVo;

import unnamed.Action;
import unnamed.Network;
import unnamed.Strings;

/**
 * Battle menu entry on the player's turn: a chat line typed into the text prompt. The list menu
 * runs this first and it opens the prompt; the prompt's OK runs it again and the line is sent.
 */
final class TurnMenuAction implements Action {
    private GameScreen screen;
    private boolean prompting;

    TurnMenuAction(GameScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // This one instance is both the menu entry and the prompt's OK; prompting tells the two
        // calls apart.
        if (!this.prompting) {
            this.prompting = true;
            GameCanvas.textPrompt.show(Strings.chatLabel(), this, new ClearSelectionAction(), 0);
            GameCanvas.activeDialog = GameCanvas.textPrompt;
            return;
        }
        String text = GameCanvas.textPrompt.textField.getText();
        GameCanvas.clearDialog();
        // An empty line closes the prompt and sends nothing.
        if (!text.equals("")) {
            Network.getInstance().sendChat(text);
            // Like a typed line, the sender's own line is added locally.
            this.screen.addMessage(TerrainMidlet.player.id, text);
        }
    }
}
