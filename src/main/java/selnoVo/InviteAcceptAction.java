package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

/**
 * Accept key of the invites list: accepts the selected player's invitation (answerInvite with
 * decline false). An empty list makes elementAt throw.
 */
final class InviteAcceptAction implements Action {
    private PlayerListScreen screen;

    InviteAcceptAction(PlayerListScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        PlayerListScreen playerList = this.screen;
        Cell cell = ((Cell) playerList.items.elementAt(playerList.selectedIndex));
        // This builds a string that is never used.
        new StringBuffer("ID invite = ").append(cell.id).toString();
        Network.getInstance().answerInvite(false, cell.id);
        GameCanvas.showMessage(Strings.inviteAcceptedText());
    }
}
