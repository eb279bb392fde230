package unnamed;

/**
 * An inbox message: sender id, sender name (label) and message body (text).
 */
public class ListEntry {
    /**
     * The sender's id; SelectCallback replies to it with sendMail.
     */
    public int id;

    public String label;

    public String text;

    public ListEntry(int id, String label, String text) {
        this.id = id;
        this.label = label;
        this.text = text;
    }
}
