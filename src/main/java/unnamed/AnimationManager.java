package unnamed;

/**
 * Menu animation holder; the game only constructs it.
 */
public class AnimationManager {
}
