package unnamed;

/**
 * Effect holder; the game only constructs it.
 */
public class EffectManager {
}
