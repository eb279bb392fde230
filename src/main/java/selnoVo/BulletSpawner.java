package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Effect2;
import unnamed.Lock;
import unnamed.Network;

/**
 * Spawns and tracks one player's projectiles per shot. Much state is static, so only one spawner's
 * effects and landing records exist at once.
 */
public final class BulletSpawner {
    private static Image bulletImage = GameScreen.lockImage;
    public Vector bullets = new Vector();
    private byte shots = 0;
    private int posX;
    private int posY;
    public static int shootAngle;
    public static byte itemType;
    private byte type;
    private byte tableId;
    /**
     * Frames left before the next delayed projectile; -1 means none is queued.
     */
    private byte delay = -1;
    private byte reloadDelay = -1;
    /**
     * Projectiles still to emit in a delayed burst.
     */
    private int remaining = 1;
    private int timer = 0;
    private int timer2 = 0;
    /**
     * True when no delayed burst is running, so update() may start the next shot.
     */
    private boolean launchPending = true;
    public static boolean active = false;
    private static boolean lockTrigger;
    private static boolean accelerating;
    private static boolean flashing;
    static boolean hasEffects;
    private static boolean hasBeenHit;
    private static boolean recoveryInit;
    private static boolean boost;
    private static boolean attackFinish;
    private static boolean delayAfterFire;
    public int missileCount;
    private static int maxBoom = 20;
    public static int numberBoom = 0;
    /**
     * Landing records per projectile of the current shot, -1 when it missed. At most maxBoom (20)
     * entries.
     */
    private static int[] angleAttack = new int[BulletSpawner.maxBoom];
    private static int[] powerAttack = new int[BulletSpawner.maxBoom];
    private static int[] angle = new int[BulletSpawner.maxBoom];
    private static int[] action = new int[BulletSpawner.maxBoom];
    private static int lockSpeed = 20;
    static int lockX;
    static int lockY;
    private static int flashPower;
    private static int flashHeight;
    public static Vector effectList = new Vector();
    public static boolean finished = false;
    private static int xBoost;
    private static int yBoost;
    private static int directionX;
    private int frameIndex;
    private static int homeX;
    private static int homeY;
    public static int score;
    /**
     * The tick of its path at which a two-stage shot (kinds 17 and 19) splits, when score is above
     * 1. The receive side sets both with the shot.
     */
    public static int splitTick;
    private short[][] bulletFrames;
    private short[][] bulletMasks;
    private int itemFrames2 = 0;
    public static byte mode;

    public BulletSpawner() {
        active = false;
        this.missileCount = 0;
        this.shots = 0;
    }

    /**
     * Arms the spawner for a new attack: mode and shot count are set here, and the first shot is
     * made by update().
     */
    public final void start(byte power, byte type, short[][] frames, short[][] masks, byte shots, byte mode) {
        this.type = type;
        this.bulletFrames = frames;
        this.bulletMasks = masks;
        // Keeps the start position so type 19 can put the shooter back after each hit.
        homeX = this.posX;
        homeY = this.posY;
        this.tableId = power;
        BulletSpawner.mode = mode;
        active = true;
        this.shots = shots;
        // Starts at 1 so the first shot's frame offset, (frameIndex - 1) * missileCount, is 0.
        this.frameIndex = 1;
        this.itemFrames2 = 0;
        finished = false;
    }

    /**
     * Adds the bullets for one projectile type to the list. Types that advance itemFrames2 take
     * the next frame on each call, so frames must hold one entry per emission.
     */
    private void emit(byte type) {

        // Picks the group of frames for multi-bullet types. With missileCount 3 and frameIndex 2,
        // offset is 3, so frames 3 to 5 are used.
        int frameOffset = (this.frameIndex - 1) * this.missileCount;

        switch (type) {
            case 0: {
                Bullet bullet = new Bullet(type, this.bulletFrames[this.itemFrames2], this.bulletMasks[this.itemFrames2], this.tableId);
                this.bullets.addElement(bullet);
                this.itemFrames2++;
                break;
            }
            case 1: {
                Bullet bullet = new Bullet(type, this.bulletFrames[this.itemFrames2], this.bulletMasks[this.itemFrames2], this.tableId);
                this.bullets.addElement(bullet);
                this.itemFrames2++;
                break;
            }
            case 2:
                for (int i = 0; i < 3; ++i) {
                    Bullet bullet = new Bullet(type, this.bulletFrames[i + frameOffset], this.bulletMasks[i + frameOffset], this.tableId);
                    this.bullets.addElement(bullet);
                }
                break;
            case 3: {
                Bullet bullet = new Bullet(type, this.bulletFrames[1], this.bulletMasks[1], this.tableId);
                this.bullets.addElement(bullet);
                // This type is the strike that follows the lock marker, so the overlay is hidden
                // as it appears.
                GameScreen.showOverlay = false;
                break;
            }
            case 4: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 5: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 6:
                for (int i = 0; i < 3; ++i) {
                    Bullet bullet = new Bullet(type, this.bulletFrames[i], this.bulletMasks[i], this.tableId);
                    this.bullets.addElement(bullet);
                }
                break;
            case 7: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 8: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 9:
                for (int i = 0; i < 4; ++i) {
                    Bullet bullet = new Bullet(type, this.bulletFrames[i + frameOffset], this.bulletMasks[i + frameOffset], this.tableId);
                    this.bullets.addElement(bullet);
                }
                break;
            case 10: {
                Bullet bullet = new Bullet(type, this.bulletFrames[this.itemFrames2], this.bulletMasks[this.itemFrames2], this.tableId);
                this.bullets.addElement(bullet);
                this.itemFrames2++;
                break;
            }
            case 11: {
                Bullet bullet = new Bullet(type, this.bulletFrames[this.itemFrames2], this.bulletMasks[this.itemFrames2], this.tableId);
                this.bullets.addElement(bullet);
                this.itemFrames2++;
                break;
            }
            case 12:
                for (int i = 1; i <= 6; ++i) {
                    Bullet bullet = new Bullet(type, this.bulletFrames[i], this.bulletMasks[i], this.tableId);
                    this.bullets.addElement(bullet);
                }
                break;
            case 13:
            case 17:
            case 19: {
                Bullet bullet = new Bullet(type, this.bulletFrames[this.itemFrames2], this.bulletMasks[this.itemFrames2], this.tableId);
                this.bullets.addElement(bullet);
                this.itemFrames2++;
                break;
            }
            case 14: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 15: {
                Bullet bullet = new Bullet(type, this.bulletFrames[1], this.bulletMasks[1], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 16: {
                Bullet bullet = new Bullet((byte) 16, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 18:
                for (int i = 0; i < 3; ++i) {
                    Bullet bullet = new Bullet(type, this.bulletFrames[this.itemFrames2], this.bulletMasks[this.itemFrames2], this.tableId);
                    this.bullets.addElement(bullet);
                    ++this.itemFrames2;
                }
                break;
            case 20: {
                Bullet bullet = new Bullet(type, this.bulletFrames[this.itemFrames2], this.bulletMasks[this.itemFrames2], this.tableId);
                this.bullets.addElement(bullet);
                this.itemFrames2++;
                break;
            }
            case 21: {
                Bullet bullet = new Bullet(type, this.bulletFrames[this.itemFrames2], this.bulletMasks[this.itemFrames2], this.tableId);
                this.bullets.addElement(bullet);
                ++this.itemFrames2;
                break;
            }
            case 22: {
                Bullet bullet = new Bullet(type, this.bulletFrames[this.itemFrames2], this.bulletMasks[this.itemFrames2], this.tableId);
                // Unlike neighbouring types, this one does not advance itemFrames2, so each call
                // reuses the same frame.
                this.bullets.addElement(bullet);
                break;
            }
            case 23: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 24:
                for (int i = 1; i <= 7; ++i) {
                    Bullet bullet = new Bullet(type, this.bulletFrames[i], this.bulletMasks[i], this.tableId);
                    this.bullets.addElement(bullet);
                }
                break;
            case 25: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 26: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 27:
                for (int i = 1; i <= 4; ++i) {
                    Bullet bullet = new Bullet(type, this.bulletFrames[i], this.bulletMasks[i], this.tableId);
                    this.bullets.addElement(bullet);
                }
                break;
            case 28: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
            case 29:
                for (int i = 1; i <= 13; ++i) {
                    Bullet bullet = new Bullet(type, this.bulletFrames[i], this.bulletMasks[i], this.tableId);
                    this.bullets.addElement(bullet);
                }
                break;
            case 30: {
                Bullet bullet = new Bullet(type, this.bulletFrames[0], this.bulletMasks[0], this.tableId);
                this.bullets.addElement(bullet);
                break;
            }
        }
    }

    /**
     * Per-frame step: moves bullets, spaces out delayed bursts, and starts the follow-up emissions
     * that earlier static calls set up.
     */
    public final void update() {
        for (int i = 0; i < this.bullets.size(); ++i) {
            Bullet p = (Bullet) this.bullets.elementAt(i);
            p.update();
        }
        if (!this.launchPending) {
            // The first projectile was emitted at once, so later ones come every reloadDelay
            // frames. With reloadDelay 5 and three projectiles, they fire at frames 0, 5 and 10.
            this.delay--;
            if (this.delay == 0 && this.remaining > 0) {
                emit(this.type);
                this.delay = this.reloadDelay;
                --this.remaining;
                // Stops at 1, not 0, since createBullet has already emitted one projectile.
                if (this.remaining <= 1) {
                    this.launchPending = true;
                }
            }
        } else if (this.bullets.size() == 0 && this.missileCount <= 0 && this.shots > 0 && !finished) {
            this.createBullet();
        }
        if (lockTrigger) {
            lockX += lockSpeed;
            // The strike drops once the marker comes within 165 pixels of the shooter;
            // accelerating makes it drop only once.
            if (!accelerating && lockX >= this.posX - 165) {
                this.emit((byte) 3);
                // Tracks element 0, which assumes the list had no bullets before this emission.
                GameScreen.camera.track((Bullet) this.bullets.elementAt(0));
                accelerating = true;
            }
            if (lockX >= Limits.right) {
                lockTrigger = false;
            }
        }
        if (flashing) {
            ++this.timer;
            // The screen pans to the flash at frame 10, and the bullet spawns at frame 20 after
            // the beam drawn in paint().
            if (this.timer == 10) {
                GameScreen.camera.focusOn(flashPower, 100);
            }
            if (this.timer == 20) {
                this.timer = 0;
                flashing = false;
                this.emit((byte) 15);
                GameScreen.camera.trackFlash((Bullet) this.bullets.elementAt(0));
            }

        }
        if (effectList.size() != 0) {
            hasEffects = true;
            for (int i = 0; i < effectList.size(); ++i) {
                Effect2 queueElement = (Effect2) effectList.elementAt(i);
                queueElement.update();
            }
        } else {
            hasEffects = false;
        }
        if (hasBeenHit) {
            hasBeenHit = false;
            emit((byte) 18);
            GameScreen.camera.track((Bullet) this.bullets.elementAt(0));
        }
        if (recoveryInit) {
            recoveryInit = false;
            emit((byte) 20);
            // Values of -500 or below mean the camera should not follow the recovery bullet.
            if (xBoost > -500 && yBoost > -500) {
                GameScreen.camera.track((Bullet) this.bullets.elementAt(this.bullets.size() - 1));
            }
        }
        if (boost) {
            ++this.timer2;
            if (this.timer2 == 20) {
                this.timer2 = 0;
                boost = false;
                this.emit((byte) 24);
                GameScreen.camera.trackBoost((Bullet) this.bullets.elementAt(0));
            }
        }
        if (attackFinish) {
            attackFinish = false;
            emit((byte) 27);
            GameScreen.camera.track((Bullet) this.bullets.elementAt(0));
        }
        if (delayAfterFire) {
            delayAfterFire = false;
            emit((byte) 29);
            GameScreen.camera.trackGroup((Bullet) this.bullets.elementAt(0));
        }
    }

    /**
     * Starts one shot: clears landing records, emits the first projectile, and sets how many hits
     * to wait for.
     */
    private void createBullet() {
        System.out.println(new StringBuffer("CReateBullet nShoot: ").append(this.shots).toString());
        this.launchPending = true;
        // Landing records reset each shot, so sendHits reports only this shot.
        numberBoom = 0;
        for (int i = 0; i < maxBoom; ++i) {
            angleAttack[i] = -1;
            powerAttack[i] = -1;
            angle[i] = -1;
            action[i] = -1;
        }

        int ballIndex = 0;

        // number of projectiles per shot; delayed types fire the rest from update()
        switch (this.type) {
            case 0:
            case 5:
            case 7:
            case 8:
            case 13:
            case 17:
            case 19:
            case 21:
            case 22:
            case 25:
                this.missileCount = 1;
                break;
            case 1:
                this.reloadDelay = 5;
                this.launchPending = false;
                this.missileCount = 2;
                break;
            case 2:
                this.missileCount = 3;
                // Follow the middle of a three-bullet spread.
                ballIndex = 1;
                break;
            case 4:
                lockTrigger = false;
                accelerating = false;
                // The lock marker starts at x 400; lockY reuses lockSpeed (20) as its start
                // height.
                lockX = 400;
                lockY = lockSpeed;
                this.missileCount = 2;
                break;
            case 6:
                this.missileCount = 3;
                ballIndex = 1;
                break;
            case 9:
                this.missileCount = 4;
                break;
            case 10:
                this.reloadDelay = 5;
                this.launchPending = false;
                this.missileCount = 3;
                break;
            case 11:
                this.reloadDelay = 3;
                this.launchPending = false;
                this.missileCount = 5;
                break;
            case 14: {
                this.missileCount = 2;
                break;
            }
            case 23: {
                this.missileCount = 8;
                break;
            }
            case 16: {
                this.missileCount = 7;
                break;
            }
            case 26: {
                this.missileCount = 5;
                break;
            }
            case 28: {
                this.missileCount = 14;
                break;
            }
            case 30: {
                this.missileCount = 1;
            }
        }
        // Emitted once missileCount is set, which emit's frame offset for the next volleys needs.
        emit(this.type);
        // ballIndex must be lower than the bullets emitted just above.
        GameScreen.camera.track((Bullet) this.bullets.elementAt(ballIndex));
        this.remaining = this.missileCount;
        this.delay = this.reloadDelay;
        --this.shots;
        // Volley k takes the paths from (k - 1) * missileCount on.
        ++this.frameIndex;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < this.bullets.size(); ++i) {
            Bullet p = (Bullet) this.bullets.elementAt(i);
            p.draw(g);
        }
        if (lockTrigger) {
            // The marker bobs up to 2 pixels using the frame counter; anchor 3 centres it
            // horizontally and vertically.
            g.drawImage(bulletImage, lockX, lockY + GameCanvas.frameCounter % 3, 3);
        }
        if (flashing) {
            // The beam shows between frames 6 and 19 of the 20-frame flash, from 100 pixels above
            // the top of the view.
            if (this.timer > 5 && this.timer < 20) {
                g.setColor(16771821);
                g.fillRect(flashPower - 2, -100, 4, flashHeight + 100);
            }
        }
        if (hasEffects) {
            for (int i = 0; i < effectList.size(); ++i) {
                Effect2 queue = (Effect2) effectList.elementAt(i);
                queue.paint(g);
            }
        }
    }

    /**
     * Called when a bullet ends; records its landing, moves the shooter for types that move it,
     * and when every projectile of the shot is done, reports hits and maybe ends the attack.
     */
    public final void onBulletRemoved(Bullet bullet, boolean bl, int n, int n2, int n3, int n4, byte b) {
        this.bullets.removeElement(bullet);

        if (this.bullets.size() > 0) {
            Bullet temp = (Bullet) this.bullets.elementAt(0);
            // The camera moves to the next bullet, except for type 19.
            if (temp.kind != 19) {
                if (temp.kind == 29) {
                    GameScreen.camera.trackGroup(temp);
                } else {
                    GameScreen.camera.track(temp);
                }
            }
        }

        // record where this bullet landed, or -1 when it missed
        if (!Bullet.isFollowUpKind(bullet.kind) || this.type == 14) {
            // Takes the next slot; past 20 records this index goes out of range.
            int boomIndex = ++numberBoom - 1;
            if (bl) {
                angleAttack[boomIndex] = n;
                powerAttack[boomIndex] = n2;
                angle[boomIndex] = n3;
                action[boomIndex] = n4;
            } else {
                angleAttack[boomIndex] = -1;
                powerAttack[boomIndex] = -1;
                angle[boomIndex] = -1;
                action[boomIndex] = -1;
            }
        }

        if (Bullet.isFollowUpKind(bullet.kind)) {
            if (bl) {
                this.posX = n;
                this.posY = n2;
            } else {
                // A missed shooter-moving bullet ends the shot: set to 1 so the decrement below
                // reaches 0.
                this.missileCount = 1;
            }
        }
        if (this.type == 19) {
            this.posX = homeX;
            this.posY = homeY;
        }
        --this.missileCount;
        new StringBuffer("NBULL= ").append(this.missileCount).toString();
        if (this.missileCount == 0) {
            // Only the bullet of the player whose turn it is ends that turn.
            if (b == UnitManager.selectedIndex) {
                finished = true;
            }
            if (this.shots == 0) {
                active = false;
                this.missileCount = 0;
                this.shots = 0;
                BulletSpawner.decEffects();
                // Wakes a thread waiting on the shared monitor once the whole attack is over.
                synchronized (Lock.monitor) {
                    Lock.monitor.notify();
                }
            }

            // Sent after every completed shot, not only the last one. The impact points are in
            // the first two arrays (the other two hold the exit point, which explode never sets).
            Network.getInstance().sendHits((byte) numberBoom, angleAttack, powerAttack);
        }

        new StringBuffer("REMOVE ").append(this.bullets.size()).append(" nShoot= ").append(this.missileCount).append(" nBoom= ").append(numberBoom).toString();
    }

    public static void clearEffects() {
        effectList.removeAllElements();
    }

    /**
     * Each active effect loses one turn when an attack ends.
     */
    private static void decEffects() {
        if (hasEffects) {
            for (int i = 0; i < effectList.size(); ++i) {
                Effect2 queue = (Effect2) effectList.elementAt(i);
                queue.turns--;
            }
        }
    }

    /**
     * Starts the lock marker 400 left and 320 above the target; update() moves it right by
     * lockSpeed each frame.
     */
    public static void lockTarget(int n, int n2) {
        lockTrigger = true;
        lockX = n - 400;
        lockY = n2 - 320;
        GameScreen.camera.focusOn(n - 180, n2 - 320);
        GameScreen.showOverlay = false;
    }

    public static void flash(int n, int n2) {
        flashing = true;
        flashPower = n;
        flashHeight = n2;
        GameScreen.camera.focusOn(n, n2);
    }

    public static void addWhirlwind(int n, int n2) {
        effectList.addElement(new Effect2(n, n2, 3));
    }

    /**
     * Sets a flag so update() emits type 18 next frame; the result of angleOf is not used.
     */
    public final void splitHammers(int n, int n2, int n3, int n4) {
        hasBeenHit = true;
        Geometry.angleOf(this.posX - n, this.posY - n2);
    }

    public static void layEgg(int n, int n2) {
        recoveryInit = true;
        xBoost = n;
        yBoost = n2;
    }

    /**
     * Emits the drop bullets 500 pixels above the given point.
     */
    public final void dropFrom(int n, int n2) {
        this.posX = n;
        this.posY = n2 - 500;
        this.emit((byte) 12);
    }

    public static void fire(int n, int n2, int n3, int n4) {
        attackFinish = true;
        // Direction is 1 for angles strictly between -90 and 90, otherwise -1.
        directionX = shootAngle < 90 && shootAngle > -90 ? 1 : -1;
    }

    public static void dropMeteors(int n, int n2) {
        boost = true;
    }

    public static void release(int n, int n2) {
        delayAfterFire = true;
    }
}
