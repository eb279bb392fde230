/*
 * Closes the active dialog by clearing GameCanvas.activeDialog, then runs the wrapped action.
 */
package selnoVo;

import unnamed.Action;

final class ClearAndRunAction implements Action {
   private final Action next;

   ClearAndRunAction(Action next) {
      this.next = next;
   }

   public final void perform() {
      GameCanvas.activeDialog = null;
      this.next.perform();
   }
}
