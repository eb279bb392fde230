package unnamed;

/**
 * Shared monitor the game threads wait and notify on.
 */
public class Lock {
    /**
     * Network.awaitAttack waits here; BulletSpawner notifies it when an attack ends.
     */
    public static final Object monitor = new Object();
}
