/*
 * Closes the current dialog through GameCanvas.clearDialog; the controller argument is ignored.
 */
package selnoVo;

import unnamed.Action;

final class ResetAction implements Action {
   ResetAction(GameController controller) {
   }

   public final void perform() {
      GameCanvas.clearDialog();
   }
}
