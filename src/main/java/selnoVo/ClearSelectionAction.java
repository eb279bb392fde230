/*
 * Closes whatever dialog is active by setting GameCanvas.activeDialog to null.
 */
package selnoVo;

import unnamed.Action;

final class ClearSelectionAction implements Action {
   public final void perform() {
      GameCanvas.activeDialog = null;
   }
}
