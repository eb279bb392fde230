package selnoVo;

/**
 * Walking and falling hints. Hints are off, so checkHint is never reached; it finds no hint.
 */
public final class Stage {
    public static boolean hintsOn;

    /**
     * kind is 0 when walking and 2 when falling.
     */
    public static boolean checkHint(int x, int y, byte kind) {
        // Always false, whatever the position or kind, so no hint shows.
        return false;
    }
}
