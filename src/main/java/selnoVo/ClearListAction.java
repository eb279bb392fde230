/*
 * Removes all entries from the wrapped inbox; its selection and scroll limit stay unchanged.
 */
package selnoVo;

import unnamed.Action;

final class ClearListAction implements Action {
   private ItemList inbox;

   ClearListAction(ItemList inbox) {
      this.inbox = inbox;
   }

   public final void perform() {
      this.inbox.entries.removeAllElements();
   }
}
