package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

/**
 * Centre key of the lists: asks the server for the selected player's details. Nothing happens
 * when the list is empty.
 */
final class ListAction implements Action {
    private PlayerListScreen screen;

    ListAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen list = this.screen;
        // Also rejects an index of -1 or one left over from a longer list, so nothing is requested
        // for a missing row.
        if (list.selectedIndex >= 0 && list.selectedIndex < list.items.size()) {
            Cell cell = (Cell) list.items.elementAt(list.selectedIndex);
            Network.getInstance().requestDetails(cell.id);
            // The wait box stays up until the details arrive or the player cancels.
            GameCanvas.showCancelable(Strings.waitingText());
        }
    }
}
