package selnoVo;

/**
 * True while a gravity effect holds fighters up; when it ends, those fighters fall again.
 */
public final class GravityState {
    /**
     * Static, so one flag serves every fighter at once.
     */
    public static boolean active;
}
