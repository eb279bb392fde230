package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

final class ConfirmDeleteAction implements Action {
   private final Cell item;

   ConfirmDeleteAction(GameController controller, Cell item) {
      this.item = item;
   }

   /**
    * A busy cell is refused. Otherwise the delete is sent with the id before the cell is reset
    * locally.
    */
   public final void perform() {
      if (this.item.busy) {
         GameCanvas.showMessage(Strings.playerReadyText());
      } else {
         Network.getInstance().sendKick(this.item.id);
         this.item.id = -1;
         this.item.name = "";
         this.item.setLevel(0);
      }
   }
}
