package selnoVo;

/**
 * Touch state for Fighter.updateInput; the key state is BaseScreen.keyDown. A tap on the aim
 * buttons turns the aim for 4 ticks, a tap on the walk buttons walks one step. Nothing sets
 * touchMode yet, so the fighter is driven by the keys.
 */
public final class Input {
    public static boolean touchMode;
    /**
     * These are read only while touchMode is true; otherwise keyDown drives the fighter.
     */
    public static boolean touchUp;
    public static boolean touchDown;
    public static boolean touchLeft;
    public static boolean touchRight;
}
