package selnoVo;

import java.util.Vector;

import unnamed.Action;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * Left soft key of the room: opens the room popup with four fixed entries (refresh, choose map,
 * set bet, leave room), selecting the first one.
 */
final class MainMenuProvider implements Action {
    final GameController owner;

    MainMenuProvider(GameController owner) {
        this.owner = owner;
    }

    public final void perform() {
        Vector menu = new Vector();
        menu.addElement(new SoftKey(Strings.refreshLabel(), new NotifyAction(this)));
        menu.addElement(new SoftKey(Strings.chooseMapLabel(), new SecondMenuAction(this)));
        menu.addElement(new SoftKey(Strings.setBetLabel(), new ThirdMenuAction(this)));
        menu.addElement(new SoftKey(Strings.leaveRoomLabel(), new FourthMenuAction(this)));
        GameCanvas.popupMenu.open(menu, 0);
    }
}
