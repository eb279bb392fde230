package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

final class ConfirmRemoveAction implements Action {
   private final Cell item;

   ConfirmRemoveAction(GameController controller, Cell item) {
      this.item = item;
   }

   /**
    * Sends the removal and shows a cancelable message; the cell is left unchanged here.
    */
   public final void perform() {
      Network.getInstance().sendRemove(this.item.id);
      GameCanvas.showCancelable(new StringBuffer(String.valueOf(Strings.removeMessage())).append(" ").append(this.item.name).toString());
   }
}
