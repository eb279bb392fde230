package selnoVo;

import unnamed.LevelInfo;

/**
 * The logged-in player, filled from the server's login answer.
 */
public final class PlayerProfile {
    public int id;

    /**
     * Empty rather than null, so it can be drawn before the login answer.
     */
    public String name = "";

    public byte[] appearance;

    public byte icon;

    public LevelInfo level = new LevelInfo();

    public int money;

    /** The highest bet this player may set in a room. */
    public int maxBet;
}
