package selnoVo;

import java.util.Vector;

import unnamed.Action;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * Option entry of the inbox popup: a second popup that switches the text preview
 * (ToggleStateAction) or shows the help (HelpCommand).
 */
final class ItemListOptionAction implements Action {
    private ItemList list;

    ItemListOptionAction(ItemList list) {
        this.list = list;
    }

    public final void perform() {
        Vector options = new Vector();
        // The options are rebuilt on each open, so the label always offers the opposite of the
        // current preview state.
        options.addElement(new SoftKey(this.list.textOption.on ? Strings.hideTextLabel() : Strings.showTextLabel(), new ToggleStateAction(this.list)));
        options.addElement(new SoftKey(Strings.helpLabel(), new HelpCommand(this.list)));
        GameCanvas.popupMenu.open(options, 0);
    }
}
