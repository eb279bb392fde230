package selnoVo;

import unnamed.Action;

/**
 * Confirmed link entry: opens the address of the JAD setting Link-Url, which ends the game.
 */
final class MainMenuConfirmAction implements Action {
    private MenuScreen screen;

    MainMenuConfirmAction(MenuScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // The confirm box is cleared before the browser request, so it is not left on screen.
        GameCanvas.clearDialog();
        MenuScreen.openUrl(this.screen, TerrainMidlet.instance.getAppProperty("Link-Url"));
    }
}
