package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

final class ConfirmRemoveAction implements Action {
   private final Cell player;

   ConfirmRemoveAction(GameController controller, Cell player) {
      this.player = player;
   }

   /**
    * Sends the removal of the player and shows a cancelable message; the slot is left unchanged
    * here.
    */
   public final void perform() {
      Network.getInstance().sendRemove(this.player.id);
      GameCanvas.showCancelable(new StringBuffer(String.valueOf(Strings.removeMessage())).append(" ").append(this.player.name).toString());
   }
}
