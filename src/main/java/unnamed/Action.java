package unnamed;

/**
 * Something a soft key, menu entry or dialog runs when it is chosen.
 */
public interface Action {
    /**
     * Takes no arguments; any state it needs lives in the implementing object.
     */
    void perform();
}
