package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Network;
import unnamed.Strings;

final class ConfirmQuantityAction implements Action {
   private GameController owner;

   ConfirmQuantityAction(GameController owner) {
      this.owner = owner;
   }

   /**
    * Negative input or unparsable text returns silently with the dialog open. Amounts over the
    * profile maximum close the dialog and show a message. Busy flags are cleared only after
    * sending.
    */
   public final void perform() {
      try {
         int amount;
         if ((amount = Integer.parseInt(GameCanvas.textPrompt.textField.getText())) < 0) {
            return;
         }

         GameCanvas.clearDialog();
         if (amount > TerrainMidlet.player.maxBet) {
            GameCanvas.showMessage(new StringBuffer(String.valueOf(Strings.amountTooHighMessage())).append(TerrainMidlet.player.maxBet).toString());
            return;
         }

         Network.getInstance().sendBet(amount);

         for(int i = 0; i < this.owner.cells.size(); ++i) {
            ((Cell)this.owner.cells.elementAt(i)).busy = false;
         }
      } catch (Exception e) {
      }

   }
}
