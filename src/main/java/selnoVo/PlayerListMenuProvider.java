package selnoVo;

import java.util.Vector;

import unnamed.Action;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * Options menu. Mode 2 offers view and add friend, and also invite when the selection lies inside
 * the list; other modes offer refreshCommand (reload the page, MenuItemAction) and nextPageCommand
 * (the next page, ChooseOptionAction).
 */
final class PlayerListMenuProvider implements Action {
    private PlayerListScreen screen;

    PlayerListMenuProvider(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen playerList = this.screen;
        Vector menu = new Vector();
        if (playerList.mode == 2) {
            menu.addElement(playerList.viewCommand);
            menu.addElement(new SoftKey(Strings.addFriendLabel(), new ShowDialogAction(playerList)));
            if (playerList.selectedIndex >= 0 && playerList.selectedIndex < playerList.items.size()) {
                menu.addElement(playerList.inviteCommand);
            }
        } else {
            menu.addElement(playerList.refreshCommand);
            menu.addElement(playerList.nextPageCommand);
        }
        GameCanvas.popupMenu.open(menu, 0);
    }
}
