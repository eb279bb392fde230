package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

final class UseItemAction implements Action {
    private PlayerListScreen state;
    UseItemAction(PlayerListScreen state) { this.state = state; }

    public final void perform() {
        PlayerListScreen screen = state;
        // selectedIndex must be a valid index into items, or elementAt throws.
        Cell cell = (Cell) screen.items.elementAt(screen.selectedIndex);
        int itemID = cell.id;
        Network.getInstance().sendInvite(itemID);
        GameCanvas.showCancelable(Strings.inviteWaitText());
    }
}
