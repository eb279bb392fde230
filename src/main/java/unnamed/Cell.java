package unnamed;

/**
 * Generic record for list rows, room slots, items and invites; callers use the fields that fit.
 */
public class Cell {
    /**
     * Indexed by characterType, so the type must be 0 to 8 wherever a name is looked up.
     */
    public static String[] characterNames = { "Yellow", "Cute Girl", "Green", "Monkey", "Rocketeer", "Robot", "Chicken", "Tazz", "Apache" };

    public int id;

    public String name;

    public boolean busy;

    public boolean locked;

    public byte[] appearance;

    public LevelInfo levelInfo;

    public int characterType;

    public int kills;

    public int deaths;

    public int rank;

    public boolean online;

    /**
     * Network sets this equal to id for every row it reads.
     */
    public int userId;

    public byte roomCharacter;

    public byte iconId;

    public int itemId;

    public boolean ready;

    public int level;

    public Cell() {
    }

    public void setLevel(int v) {
        this.level = v;
    }
}
