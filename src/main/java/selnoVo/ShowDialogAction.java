package selnoVo;

import unnamed.Action;
import unnamed.Strings;

/**
 * Add friend entry of the list's options: opens the player-name prompt (SuccessCallback).
 */
final class ShowDialogAction implements Action {
    private PlayerListScreen screen;
    ShowDialogAction(PlayerListScreen screen) { this.screen = screen; }

    public final void perform() {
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
