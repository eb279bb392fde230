package selnoVo;

import unnamed.Action;

final class GameResetCallback implements Action {
  private Animation owner;

  GameResetCallback(Animation owner) {
    this.owner = owner;
  }

  /**
   * Switches the animation to the next page and moves the focus to it.
   */
  public final void perform() {
    GameCanvas.clearDialog();
    this.owner.focusIndex = 1;
    this.owner.shownPage.visible = false;
    this.owner.otherPage.visible = true;
    this.owner.focus = this.owner.otherPage.focus;
  }
}
