package selnoVo;

import unnamed.Action;
import unnamed.Strings;

final class ShowDialogAction implements Action {
    private PlayerListScreen state;
    ShowDialogAction(PlayerListScreen state) { this.state = state; }

    public final void perform() {
        PlayerListScreen screen = state;
        // Setup runs before the list becomes the active dialog, so it is shown only once
        // configured.
        GameCanvas.textPrompt.show(
                Strings.friendNameTitle(),
                new SuccessCallback(screen),
                new ClearSelectionAction(),
                3);
        GameCanvas.activeDialog = GameCanvas.textPrompt;
    }
}
