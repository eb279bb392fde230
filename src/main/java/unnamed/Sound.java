package unnamed;

/**
 * Sound effects. The game ships no sound data, so play does nothing.
 */
public class Sound {
    /**
     * Any id is accepted and ignored, so callers need no checks.
     */
    public static void play(int id) {
    }
}
