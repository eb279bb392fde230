package selnoVo;

/**
 * The inbox option: whether each row shows the message text under the sender's name.
 */
final class ToggleState {
    /**
     * Starts on, so rows show the message text until toggled.
     */
    boolean on = true;

    void toggle() {
        this.on = !this.on;
    }
}
