package selnoVo;

import unnamed.Action;

/**
 * Right soft key of a sub-menu: goes back to the main page with the sub-menu's entry highlighted.
 */
final class SubMenuRightAction implements Action {
    private MenuScreen screen;

    SubMenuRightAction(MenuScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // Mode 0 is the main page; subMenuIndex keeps the sub-menu's entry highlighted.
        this.screen.setMode(0, MenuScreen.subMenuIndex);
    }
}
