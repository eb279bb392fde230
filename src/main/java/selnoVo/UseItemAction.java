/*
 * Takes the Cell at the screen's selected index, sends an invite for its id, then shows a
 * cancelable wait message.
 */
package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

/**
 * Invite entry of the list's options: invites the selected player.
 */
final class UseItemAction implements Action {
    private PlayerListScreen screen;
    UseItemAction(PlayerListScreen screen) { this.screen = screen; }

    public final void perform() {
        // selectedIndex must index items, or elementAt throws.
        Cell cell = (Cell) screen.items.elementAt(screen.selectedIndex);
        Network.getInstance().sendInvite(cell.id);
        GameCanvas.showCancelable(Strings.inviteWaitText());
    }
}
