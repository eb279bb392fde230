package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * The view onto the battle world (and the map overview). x and y are the world coordinates of the
 * screen's top-left corner. In mode 1 the view eases toward what it follows: a fighter, a bullet
 * or a point. In mode 0 (free camera) it moves only by the per-frame scrollX/scrollY request.
 */
public final class Camera {
    public static int x;
    public static int y;
    public static int mode = 1;
    public static int scrollX;
    public static int scrollY;
    /**
     * Set to 1 or 2 by an explosion; the view shakes for a few frames, harder at 2.
     */
    public static int shakeLevel;
    /**
     * 2 makes GameScreen blink a red border. Nothing in the game sets it yet.
     */
    public static int alertState;
    /**
     * The default bounds are half the int range, so maxX - screenWidth cannot overflow before
     * setBounds is called.
     */
    private static int minX = Integer.MIN_VALUE / 2;
    private static int maxX = Integer.MAX_VALUE / 2;
    private static int minY = Integer.MIN_VALUE / 2;
    private static int maxY = Integer.MAX_VALUE / 2;
    private static int shakeTimer;
    /**
     * Kept so restore undoes the exact random offset that apply used, not a new one.
     */
    private static int appliedX;
    private static int appliedY;
    /**
     * The followed fighter's slot, or -1.
     */
    private int slot = -1;
    /**
     * The followed bullet, or null. Its position is read from its path.
     */
    private Bullet bullet;
    private int targetX;
    private int targetY;
    /**
     * Easing shift: each frame the view covers 1/2^speed of the remaining distance.
     */
    private int speed = 2;

    public Camera() {
        mode = 1;
        scrollX = 0;
        scrollY = 0;
        shakeLevel = 0;
        shakeTimer = 0;
        alertState = 0;
        // The target starts at the current screen centre, so the first update does not move the
        // view.
        this.targetX = x + (BaseScreen.screenWidth >> 1);
        this.targetY = y + (BaseScreen.screenHeight >> 1);
    }

    /**
     * Translates g into world coordinates, with the shake offset.
     */
    public static void apply(Graphics g) {
        int dx = 0;
        int dy = 0;
        if (shakeLevel > 0) {
            dx = Geometry.randomInt(shakeLevel * 3);
            dy = Geometry.randomInt(shakeLevel * 3);
        }
        appliedX = -x + dx;
        appliedY = -y + dy;
        g.translate(appliedX, appliedY);
    }

    /**
     * Undoes the translation of the last apply.
     */
    public static void restore(Graphics g) {
        g.translate(-appliedX, -appliedY);
    }

    /**
     * The world area the view may show; update keeps the screen inside it.
     */
    public static void setBounds(int minX, int maxX, int minY, int maxY) {
        Camera.minX = minX;
        Camera.maxX = maxX;
        Camera.minY = minY;
        Camera.maxY = maxY;
    }

    /**
     * Eases the view so that the point is at the screen centre.
     */
    public final void moveTo(int x, int y) {
        // The point is eased to at speed 2, and any followed fighter or bullet is dropped.
        this.follow(-1, null, 2);
        this.targetX = x;
        this.targetY = y;
    }

    public final void focusOn(int slot) {
        this.follow(slot, null, 2);
    }

    public final void focusOn(Bullet bullet) {
        this.track(bullet);
    }

    public final void focusOn(int x, int y) {
        this.moveTo(x, y);
    }

    public final void track(Bullet bullet) {
        this.follow(-1, bullet, 2);
    }

    /**
     * The flash beam drops at once, so the view jumps with it.
     */
    public final void trackFlash(Bullet bullet) {
        this.follow(-1, bullet, 0);
    }

    /**
     * Meteors fall fast, so the view follows them more tightly.
     */
    public final void trackBoost(Bullet bullet) {
        this.follow(-1, bullet, 1);
    }

    /**
     * A spreading group is followed loosely, through its first missile.
     */
    public final void trackGroup(Bullet bullet) {
        this.follow(-1, bullet, 3);
    }

    /**
     * Any focus or track also ends free-camera mode.
     */
    private void follow(int slot, Bullet bullet, int speed) {
        this.slot = slot;
        this.bullet = bullet;
        this.speed = speed;
        mode = 1;
    }

    public final void update() {
        if (mode == 0) {
            x += scrollX;
            y += scrollY;
        } else {
            if (this.bullet != null) {
                // The view follows the bullet's current point on its path, and a bullet takes
                // precedence over a slot.
                this.targetX = this.bullet.pathX[this.bullet.pathIndex];
                this.targetY = this.bullet.pathY[this.bullet.pathIndex];
            } else if (this.slot >= 0 && UnitManager.units[this.slot] != null) {
                this.targetX = UnitManager.units[this.slot].posX;
                // The view centres 20 px above the fighter's position.
                this.targetY = UnitManager.units[this.slot].posY - 20;
            }
            int dx = this.targetX - (BaseScreen.screenWidth >> 1) - x;
            int dy = this.targetY - (BaseScreen.screenHeight >> 1) - y;
            // The last pixels of an ease are covered at once, so the view settles exactly.
            x += (dx >> this.speed) != 0 ? dx >> this.speed : dx;
            y += (dy >> this.speed) != 0 ? dy >> this.speed : dy;
        }
        // A scroll request lasts one frame; it must be set again every frame to keep moving.
        scrollX = 0;
        scrollY = 0;
        // The lower bound wins when the area is smaller than the screen.
        if (x > maxX - BaseScreen.screenWidth) {
            x = maxX - BaseScreen.screenWidth;
        }
        if (x < minX) {
            x = minX;
        }
        if (y > maxY - BaseScreen.screenHeight) {
            y = maxY - BaseScreen.screenHeight;
        }
        if (y < minY) {
            y = minY;
        }
        if (shakeLevel > 0) {
            // The first frame of a shake arms an 8-frame timer. Raising shakeLevel again during a
            // shake does not restart it.
            if (shakeTimer == 0) {
                shakeTimer = 8;
            } else if (--shakeTimer == 0) {
                shakeLevel = 0;
            }
        }
    }
}
