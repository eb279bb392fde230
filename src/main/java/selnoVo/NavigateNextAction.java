/*
 * Moves the shared static selectedTab one step down, wrapping from 0 to the last tab; with 4 tabs,
 * 0 becomes 3.
 */
package selnoVo;

import unnamed.Action;

final class NavigateNextAction implements Action {
   private GameController owner;

   NavigateNextAction(GameController owner) {
      this.owner = owner;
   }

   public final void perform() {
      if (GameController.selectedTab > 0) {
         --GameController.selectedTab;
      } else {
         GameController.selectedTab = (byte)(GameController.getTabCount(this.owner) - 1);
      }
   }
}
