/*
 * Opens a popup menu for the inbox with four soft keys, in order: remove the selected entry, clear
 * all, options and open. Each key acts on the same list, and the popup gets 0 as its second
 * argument.
 */
package selnoVo;

import java.util.Vector;

import unnamed.Action;
import unnamed.SoftKey;
import unnamed.Strings;

final class ShowMainMenuAction implements Action {
   private ItemList inbox;

   ShowMainMenuAction(ItemList inbox) {
      this.inbox = inbox;
   }

   public final void perform() {
      ItemList list = this.inbox;
      Vector options = new Vector();
      options.addElement(new SoftKey(Strings.removeLabel(), new RemoveSelectedAction(list)));
      options.addElement(new SoftKey(Strings.clearAllLabel(), new ClearListAction(list)));
      options.addElement(new SoftKey(Strings.optionLabel(), new ItemListOptionAction(list)));
      options.addElement(new SoftKey(Strings.openLabel(), new OpenItemCommand(list)));
      GameCanvas.popupMenu.open(options, 0);
   }
}
