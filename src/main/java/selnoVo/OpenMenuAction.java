package selnoVo;

import unnamed.Action;
import unnamed.DialogView;
import unnamed.ListEntry;
import unnamed.SoftKey;
import unnamed.Strings;

final class OpenMenuAction implements Action {
   private ItemList menu;

   OpenMenuAction(ItemList menu) {
      this.menu = menu;
   }

   /**
    * Does nothing when the selection is outside entries. The first two keys both run rename, the
    * third closes, and the shown dialog becomes active.
    */
   public final void perform() {
      ItemList list;
      if ((list = this.menu).selectedIndex >= 0 && list.selectedIndex < list.entries.size()) {
         ListEntry entry = (ListEntry)list.entries.elementAt(list.selectedIndex);
         RenameCommand renameCommand = new RenameCommand(list);
         GameCanvas.dialog.show(entry.text, new SoftKey(Strings.replyLabel(), renameCommand), new SoftKey("", renameCommand), new SoftKey(Strings.closeLabel(), new CloseCommand(list)));
         DialogView shown;
         GameCanvas.activeDialog = shown = GameCanvas.dialog;
      }

   }
}
