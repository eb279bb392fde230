package selnoVo;

import unnamed.Action;

final class ToggleStateAction implements Action {
   private ItemList inbox;

   ToggleStateAction(ItemList inbox) {
      this.inbox = inbox;
   }

   /**
    * Switches the inbox's text preview on or off, whatever entry is selected.
    */
   public final void perform() {
      this.inbox.textOption.toggle();
   }
}
