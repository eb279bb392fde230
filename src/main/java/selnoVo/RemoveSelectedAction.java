/*
 * Deletes the selected inbox entry when the index is in range, then recomputes the scroll limit.
 */
package selnoVo;

import unnamed.Action;

final class RemoveSelectedAction implements Action {
   private ItemList inbox;

   RemoveSelectedAction(ItemList inbox) {
      this.inbox = inbox;
   }

   public final void perform() {
      ItemList list = this.inbox;
      if (list.selectedIndex >= 0 && list.selectedIndex < list.entries.size()) {
         list.entries.removeElementAt(list.selectedIndex);
      }

      // Rows are 40 px and 100 px of screen are reserved: 10 entries on a 320 px screen give 400 -
      // 220 = 180. Short lists give a negative limit.
      list.scrollLimit = list.entries.size() * 40 - (GameCanvas.screenHeight - 100);
   }
}
