package selnoVo;

import unnamed.Action;

final class ToggleStateAction implements Action {
   private ItemList menu;

   ToggleStateAction(ItemList menu) {
      this.menu = menu;
   }

   /**
    * Toggles the list state whatever entry is selected.
    */
   public final void perform() {
      ItemList list;
      (list = this.menu).textOption.toggle();
   }
}
