package selnoVo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the game canvas once, makes it current and holds the current player.
 * Settings (server address, link) are read from the JAD with getAppProperty.
 */
public final class TerrainMidlet extends MIDlet {
    public static TerrainMidlet instance;

    public static PlayerProfile player;

    private GameCanvas canvas;

    public TerrainMidlet() {
        instance = this;
        // A blank profile until the server's S_LOGIN fills it in.
        player = new PlayerProfile();
    }

    protected void startApp() {
        // startApp runs again after every resume, so the canvas is built only once.
        if (canvas == null) {
            canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
    }

    public static void vibrate(int ms) {
        Display.getDisplay(instance).vibrate(ms);
    }
}
