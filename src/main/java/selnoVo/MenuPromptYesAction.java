package selnoVo;

import unnamed.Action;

/**
 * Yes in the exit prompt: ends the program the way the MIDlet ends, stopping the game canvas and
 * then telling the platform the MIDlet is destroyed.
 */
final class MenuPromptYesAction implements Action {
    MenuPromptYesAction(MenuScreen screen) {
    }

    public final void perform() {
        GameCanvas.clearDialog();
        // Under MIDP, notifyDestroyed does not call destroyApp, so the cleanup must run first.
        TerrainMidlet.instance.destroyApp(true);
        TerrainMidlet.instance.notifyDestroyed();
    }
}
