package unnamed;

/**
 * A row of a room list: room id, name and player count.
 */
public class ListItem {
    public int id;

    public String name;

    /**
     * Read as one signed byte in S_ROOMS.
     */
    public int count;
}
