package selnoVo;

import unnamed.Action;

final class GameResetCallback implements Action {
  private Animation owner;

  GameResetCallback(Animation owner) {
    this.owner = owner;
  }

  /**
   * Left soft key of the login screen: switches to the other page (log in or register) and moves
   * the focus to that page's field.
   */
  public final void perform() {
    GameCanvas.clearDialog();
    this.owner.focusIndex = 1;
    this.owner.shownPage.visible = false;
    this.owner.otherPage.visible = true;
    this.owner.focus = this.owner.otherPage.focus;
  }
}
