package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

final class ConfirmDeleteAction implements Action {
   private final Cell player;

   ConfirmDeleteAction(GameController controller, Cell player) {
      this.player = player;
   }

   /**
    * Kicks the player of a room slot. A ready player (busy) is refused. Otherwise the kick is sent
    * with the player's id before the slot is emptied locally.
    */
   public final void perform() {
      if (this.player.busy) {
         GameCanvas.showMessage(Strings.playerReadyText());
      } else {
         Network.getInstance().sendKick(this.player.id);
         this.player.id = -1;
         this.player.name = "";
         this.player.setLevel(0);
      }
   }
}
