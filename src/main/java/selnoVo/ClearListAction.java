package selnoVo;

import unnamed.Action;

final class ClearListAction implements Action {
   private ItemList menu;

   ClearListAction(ItemList menu) {
      this.menu = menu;
   }

   /**
    * Removes every entry; selectedIndex and scrollLimit are left as they are.
    */
   public final void perform() {
      ItemList list;
      (list = this.menu).entries.removeAllElements();
   }
}
