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
    this.owner.step = 1;
    this.owner.previousPage.visible = false;
    this.owner.nextPage.visible = true;
    this.owner.focus = this.owner.nextPage.focus;
  }
}
