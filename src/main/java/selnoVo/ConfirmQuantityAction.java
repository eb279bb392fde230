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
    * OK in the bet prompt. Negative input or unparsable text returns silently with the dialog
    * open. Bets over the profile maximum close the dialog and show a message. Busy flags are
    * cleared only after sending.
    */
   public final void perform() {
      try {
         int bet;
         if ((bet = Integer.parseInt(GameCanvas.textPrompt.textField.getText())) < 0) {
            return;
         }

         GameCanvas.clearDialog();
         if (bet > TerrainMidlet.player.maxBet) {
            GameCanvas.showMessage(new StringBuffer(String.valueOf(Strings.amountTooHighMessage())).append(TerrainMidlet.player.maxBet).toString());
            return;
         }

         Network.getInstance().sendBet(bet);

         for(int i = 0; i < this.owner.cells.size(); ++i) {
            ((Cell)this.owner.cells.elementAt(i)).busy = false;
         }
      } catch (Exception e) {
      }

   }
}
