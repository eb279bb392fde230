package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

/**
 * View entry of the list popup: asks the server for the selected player's details. The popup
 * offers it even with no selection, and then it does nothing.
 */
final class ViewPlayerAction implements Action {
    private PlayerListScreen screen;

    ViewPlayerAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen list = this.screen;
        if (list.selectedIndex >= 0 && list.selectedIndex < list.items.size()) {
            Cell cell = (Cell) list.items.elementAt(list.selectedIndex);
            Network.getInstance().requestEntry(cell.id);
            GameCanvas.showCancelable(Strings.requestingText() + "...");
        }
    }
}
