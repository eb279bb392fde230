/*
 * Goes back one level. It closes the move box if open; otherwise it leaves edit mode and resets
 * the editor; otherwise it moves selectedTab up one, wrapping from the last tab to 0.
 */
package selnoVo;

import unnamed.Action;

final class NavigatePrevAction implements Action {
   private GameController owner;

   NavigatePrevAction(GameController owner) {
      this.owner = owner;
   }

   public final void perform() {
      if (GameController.isMoveBoxOpen(this.owner)) {
         GameController.setMoveBoxOpen(this.owner, false);
      } else if (GameController.isEditing(this.owner)) {
         GameController.setEditing(this.owner, false);
         this.owner.editor.reset();
      } else if (GameController.selectedTab < GameController.getTabCount(this.owner) - 1) {
         ++GameController.selectedTab;
      } else {
         GameController.selectedTab = 0;
      }
   }
}
