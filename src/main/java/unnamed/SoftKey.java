package unnamed;

/**
 * A labelled command: the text shown for a soft key or menu entry and the action it runs.
 */
public class SoftKey {
    public String label;

    public Action action;

    /**
     * Both fields are public: label is drawn, and action.perform runs when the key is chosen.
     */
    public SoftKey(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
