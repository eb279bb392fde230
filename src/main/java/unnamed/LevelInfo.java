package unnamed;

/**
 * A player's level and the percentage of the way to the next one.
 */
public class LevelInfo {
    public int value;

    /**
     * Progress to the next level, shown as value+percent%.
     */
    public int percent;
}
