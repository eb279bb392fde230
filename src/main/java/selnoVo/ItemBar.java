package selnoVo;

/**
 * The battle item slots: a fighter carries itemCount of them, shown as the 3 x 2 item grid.
 */
public final class ItemBar {
    /**
     * Six slots fill the 3 x 2 grid exactly.
     */
    public static int itemCount = 6;
}
