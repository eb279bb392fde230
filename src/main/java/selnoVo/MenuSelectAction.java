/*
 * Forwards the menu select key to the wrapped screen's onSelect handler.
 */
package selnoVo;

import unnamed.Action;

final class MenuSelectAction implements Action {
   private MenuScreen screen;

   MenuSelectAction(MenuScreen screen) {
      this.screen = screen;
   }

   public final void perform() {
      this.screen.onSelect();
   }
}
