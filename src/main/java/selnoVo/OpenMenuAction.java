package selnoVo;

import unnamed.Action;
import unnamed.ListEntry;
import unnamed.SoftKey;
import unnamed.Strings;

final class OpenMenuAction implements Action {
   private ItemList inbox;

   OpenMenuAction(ItemList inbox) {
      this.inbox = inbox;
   }

   /**
    * Shows the selected message's text. Does nothing when the selection is outside entries. The
    * first two keys both run reply (RenameCommand), the third closes, and the shown dialog becomes
    * active.
    */
   public final void perform() {
      ItemList list = this.inbox;
      if (list.selectedIndex >= 0 && list.selectedIndex < list.entries.size()) {
         ListEntry entry = (ListEntry)list.entries.elementAt(list.selectedIndex);
         RenameCommand renameCommand = new RenameCommand(list);
         GameCanvas.dialog.show(entry.text, new SoftKey(Strings.replyLabel(), renameCommand), new SoftKey("", renameCommand), new SoftKey(Strings.closeLabel(), new CloseCommand(list)));
         GameCanvas.activeDialog = GameCanvas.dialog;
      }

   }
}
