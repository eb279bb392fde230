package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

/**
 * Invites the selected player to the room, the way UseItemAction sends its request.
 */
final class InviteAction implements Action {
    private PlayerListScreen screen;

    InviteAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // The popup offers this entry only while selectedIndex lies inside items.
        Cell cell = (Cell) this.screen.items.elementAt(this.screen.selectedIndex);
        Network.getInstance().sendInvite(cell.id);
        GameCanvas.showCancelable(Strings.getItemWaitText());
    }
}
