/*
 * Runs one shooter's shots and their bullets. start stores the paths and shot count; each update
 * then moves every bullet, creates the next shot through createBullet and emit once the last one
 * has cleared, and spaces out delayed bursts. It also drives the timed extras: a sliding lock
 * marker, a flash beam, whirlwind effects and spawns that wait for a pending flag. onBulletRemoved
 * records where each bullet ended and moves the camera on. When a shot's count reaches zero it
 * sends the hit list, and after the final shot it clears active and wakes a waiter on
 * Lock.monitor. Much of the state is static, so static triggers such as lockTarget, flash or
 * layEgg reach whichever instance is being updated.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Effect2;
import unnamed.Lock;
import unnamed.Network;

public final class BulletSpawner {
    /**
     * Read once when the class initialises, so it keeps whatever GameScreen.lockImage held at that
     * moment.
     */
    private static Image lockImage = GameScreen.lockImage;
    /**
     * Live bullets in emission order. emit appends to it and onBulletRemoved removes from it;
     * element 0 is the bullet the camera usually follows.
     */
    public Vector bullets = new Vector();
    /**
     * Shots left to fire. createBullet lowers it by one per shot, and when it is zero at the end
     * of a shot the spawner goes inactive.
     */
    private byte shots = 0;
    private int posX;
    private int posY;
    public static int shootAngle;
    public static byte itemType;
    private byte type;
    private byte ownerIndex;
    /**
     * Frames until the next delayed emission; reset to reloadDelay after each one and only counted
     * down while burstDone is false.
     */
    private byte delay = -1;
    private byte reloadDelay = -1;
    /**
     * Emissions still owed in a delayed burst; createBullet sets it to missileCount.
     */
    private int remaining = 1;
    private int flashTimer = 0;
    private int meteorTimer = 0;
    /**
     * False only while a delayed type (1, 10, 11) still has bullets to emit; while false, update
     * will not start a new shot.
     */
    private boolean burstDone = true;
    /**
     * Static and shared: true from start until the last bullet of the last shot is removed.
     */
    public static boolean active = false;
    private static boolean lockMoving;
    private static boolean strikeDropped;
    private static boolean flashing;
    static boolean hasEffects;
    private static boolean hammersPending;
    private static boolean eggPending;
    private static boolean meteorsPending;
    private static boolean rocketsPending;
    private static boolean rocketRainPending;
    /**
     * Bullets the current shot still waits for; each onBulletRemoved call lowers it, and zero ends
     * the shot.
     */
    public int missileCount;
    /**
     * Capacity of the four impact arrays; createBullet resets all 20 slots to -1 for each shot.
     */
    private static int maxBoom = 20;
    /**
     * Impacts recorded in the current shot; it is also the count sent with the hit list.
     */
    public static int numberBoom = 0;
    private static int[] hitX = new int[BulletSpawner.maxBoom];
    private static int[] hitY = new int[BulletSpawner.maxBoom];
    private static int[] exitX = new int[BulletSpawner.maxBoom];
    private static int[] exitY = new int[BulletSpawner.maxBoom];
    /**
     * Pixels the lock marker moves right per frame; type 4 also uses it as the starting lockY.
     */
    private static int lockSpeed = 20;
    static int lockX;
    static int lockY;
    private static int flashX;
    private static int flashY;
    public static Vector effectList = new Vector();
    /**
     * Set when a shot of the owner at UnitManager.selectedIndex ends; while set, update starts no
     * further shot until start clears it.
     */
    public static boolean finished = false;
    private static int splitX;
    private static int splitY;
    private static int directionX;
    /**
     * One-based number of the shot being fired; emit turns it into a path offset for the
     * multi-bullet types.
     */
    private int volley;
    /**
     * Position saved by start; type 19 moves back here after each removed bullet.
     */
    private static int homeX;
    private static int homeY;
    public static int score;
    /**
     * The tick of its path at which a two-stage shot (kinds 17 and 19) splits, when score is above
     * 1. The receive side sets both with the shot.
     */
    public static int splitTick;
    /**
     * Parallel path tables: pathsX[i] and pathsY[i] together form path i, passed whole to each new
     * Bullet.
     */
    private short[][] pathsX;
    private short[][] pathsY;
    /**
     * Next path for the types that take paths one after another; start resets it to 0.
     */
    private int nextPath = 0;
    public static byte mode;

    /**
     * Clears the static active flag, which every instance shares.
     */
    public BulletSpawner() {
        active = false;
        this.missileCount = 0;
        this.shots = 0;
    }

    /**
     * Saves the current posX and posY as home; posX and posY are 0 unless an earlier dropFrom or a
     * landed follow-up set them. Nothing is emitted here: the first shot comes from update once
     * bullets is empty and missileCount is at most 0.
     */
    public final void start(byte ownerIndex, byte type, short[][] pathsX, short[][] pathsY, byte shots, byte mode) {
        this.type = type;
        this.pathsX = pathsX;
        this.pathsY = pathsY;
        homeX = this.posX;
        homeY = this.posY;
        this.ownerIndex = ownerIndex;
        BulletSpawner.mode = mode;
        active = true;
        this.shots = shots;
        // Starts at 1 so the first shot's path offset, (volley - 1) * missileCount, is 0.
        this.volley = 1;
        this.nextPath = 0;
        finished = false;
    }

    /**
     * Adds the bullets for one projectile type to the list. Types that advance nextPath take
     * the next path on each call, so the paths must hold one entry per emission.
     */
    private void emit(byte type) {

        // Picks the group of paths for multi-bullet types. With missileCount 3 and volley 2,
        // offset is 3, so paths 3 to 5 are used.
        int pathOffset = (this.volley - 1) * this.missileCount;

        switch (type) {
            case 0: {
                Bullet bullet = new Bullet(type, this.pathsX[this.nextPath], this.pathsY[this.nextPath], this.ownerIndex);
                this.bullets.addElement(bullet);
                this.nextPath++;
                break;
            }
            case 1: {
                Bullet bullet = new Bullet(type, this.pathsX[this.nextPath], this.pathsY[this.nextPath], this.ownerIndex);
                this.bullets.addElement(bullet);
                this.nextPath++;
                break;
            }
            case 2:
                for (int i = 0; i < 3; ++i) {
                    // With missileCount 3, path i + pathOffset runs to 3 * shots - 1 over all
                    // shots, so pathsX must hold that many paths.
                    Bullet bullet = new Bullet(type, this.pathsX[i + pathOffset], this.pathsY[i + pathOffset], this.ownerIndex);
                    this.bullets.addElement(bullet);
                }
                break;
            case 3: {
                // The strike that update drops when the lock marker passes; it uses path 1 and
                // hides the overlay.
                Bullet bullet = new Bullet(type, this.pathsX[1], this.pathsY[1], this.ownerIndex);
                this.bullets.addElement(bullet);
                GameScreen.showOverlay = false;
                break;
            }
            case 4: {
                // Types with a fixed path index use the same path on every shot, whatever the
                // volley.
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 5: {
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 6:
                for (int i = 0; i < 3; ++i) {
                    Bullet bullet = new Bullet(type, this.pathsX[i], this.pathsY[i], this.ownerIndex);
                    this.bullets.addElement(bullet);
                }
                break;
            case 7: {
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 8: {
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 9:
                for (int i = 0; i < 4; ++i) {
                    // Four bullets per shot; missileCount 4 makes the offset advance by four paths
                    // each volley.
                    Bullet bullet = new Bullet(type, this.pathsX[i + pathOffset], this.pathsY[i + pathOffset], this.ownerIndex);
                    this.bullets.addElement(bullet);
                }
                break;
            case 10: {
                Bullet bullet = new Bullet(type, this.pathsX[this.nextPath], this.pathsY[this.nextPath], this.ownerIndex);
                this.bullets.addElement(bullet);
                this.nextPath++;
                break;
            }
            case 11: {
                Bullet bullet = new Bullet(type, this.pathsX[this.nextPath], this.pathsY[this.nextPath], this.ownerIndex);
                this.bullets.addElement(bullet);
                this.nextPath++;
                break;
            }
            case 12:
                // Six bullets on paths 1 to 6, skipping path 0; this is what dropFrom emits.
                for (int i = 1; i <= 6; ++i) {
                    Bullet bullet = new Bullet(type, this.pathsX[i], this.pathsY[i], this.ownerIndex);
                    this.bullets.addElement(bullet);
                }
                break;
            case 13:
            case 17:
            case 19: {
                Bullet bullet = new Bullet(type, this.pathsX[this.nextPath], this.pathsY[this.nextPath], this.ownerIndex);
                this.bullets.addElement(bullet);
                this.nextPath++;
                break;
            }
            case 14: {
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 15: {
                Bullet bullet = new Bullet(type, this.pathsX[1], this.pathsY[1], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 16: {
                Bullet bullet = new Bullet((byte) 16, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 18:
                for (int i = 0; i < 3; ++i) {
                    // Three bullets on consecutive paths, so nextPath advances by three per call.
                    Bullet bullet = new Bullet(type, this.pathsX[this.nextPath], this.pathsY[this.nextPath], this.ownerIndex);
                    this.bullets.addElement(bullet);
                    ++this.nextPath;
                }
                break;
            case 20: {
                Bullet bullet = new Bullet(type, this.pathsX[this.nextPath], this.pathsY[this.nextPath], this.ownerIndex);
                this.bullets.addElement(bullet);
                this.nextPath++;
                break;
            }
            case 21: {
                Bullet bullet = new Bullet(type, this.pathsX[this.nextPath], this.pathsY[this.nextPath], this.ownerIndex);
                this.bullets.addElement(bullet);
                ++this.nextPath;
                break;
            }
            case 22: {
                Bullet bullet = new Bullet(type, this.pathsX[this.nextPath], this.pathsY[this.nextPath], this.ownerIndex);
                // Unlike neighbouring types, this one does not advance nextPath, so each call
                // reuses the same path.
                this.bullets.addElement(bullet);
                break;
            }
            case 23: {
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 24:
                // Seven bullets on paths 1 to 7, emitted by update 20 frames after dropMeteors.
                for (int i = 1; i <= 7; ++i) {
                    Bullet bullet = new Bullet(type, this.pathsX[i], this.pathsY[i], this.ownerIndex);
                    this.bullets.addElement(bullet);
                }
                break;
            case 25: {
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 26: {
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 27:
                for (int i = 1; i <= 4; ++i) {
                    Bullet bullet = new Bullet(type, this.pathsX[i], this.pathsY[i], this.ownerIndex);
                    this.bullets.addElement(bullet);
                }
                break;
            case 28: {
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
            case 29:
                // Thirteen bullets on paths 1 to 13; pathsX must hold at least 14 paths.
                for (int i = 1; i <= 13; ++i) {
                    Bullet bullet = new Bullet(type, this.pathsX[i], this.pathsY[i], this.ownerIndex);
                    this.bullets.addElement(bullet);
                }
                break;
            case 30: {
                Bullet bullet = new Bullet(type, this.pathsX[0], this.pathsY[0], this.ownerIndex);
                this.bullets.addElement(bullet);
                break;
            }
        }
    }

    public final void update() {
        // All bullets move first, so a shot started below begins moving on the next frame.
        for (int i = 0; i < this.bullets.size(); ++i) {
            Bullet p = (Bullet) this.bullets.elementAt(i);
            p.update();
        }
        // Delayed burst. For type 1, createBullet emits one bullet and sets remaining 2 and delay
        // 5. Five frames later the second bullet is emitted and remaining drops to 1, which ends
        // the burst: two bullets five frames apart.
        if (!this.burstDone) {
            this.delay--;
            if (this.delay == 0 && this.remaining > 0) {
                emit(this.type);
                this.delay = this.reloadDelay;
                --this.remaining;
                // Stops at 1, not 0, because createBullet's own emit already covered one of the
                // missileCount bullets.
                if (this.remaining <= 1) {
                    this.burstDone = true;
                }
            }
        } else if (this.bullets.size() == 0 && this.missileCount <= 0 && this.shots > 0 && !finished) {
            this.createBullet();
        }
        if (lockMoving) {
            // The marker keeps moving after the drop until it reaches Limits.right.
            lockX += lockSpeed;
            // The strike drops once the marker comes within 165 pixels of the shooter;
            // strikeDropped makes it drop only once.
            if (!strikeDropped && lockX >= this.posX - 165) {
                this.emit((byte) 3);
                GameScreen.camera.track((Bullet) this.bullets.elementAt(0));
                strikeDropped = true;
            }
            if (lockX >= Limits.right) {
                lockMoving = false;
            }
        }
        // Flash sequence: at frame 10 the camera moves to flashX at height 100, and at frame 20 a
        // type 15 bullet is emitted and followed. paint draws the beam during frames 6 to 19.
        if (flashing) {
            ++this.flashTimer;
            if (this.flashTimer == 10) {
                GameScreen.camera.focusOn(flashX, 100);
            }
            if (this.flashTimer == 20) {
                this.flashTimer = 0;
                flashing = false;
                this.emit((byte) 15);
                GameScreen.camera.trackFlash((Bullet) this.bullets.elementAt(0));
            }

        }
        if (effectList.size() != 0) {
            // Kept in step with the list so that paint and decEffects can check the flag instead
            // of the list.
            hasEffects = true;
            for (int i = 0; i < effectList.size(); ++i) {
                Effect2 whirlwind = (Effect2) effectList.elementAt(i);
                whirlwind.update();
            }
        } else {
            hasEffects = false;
        }
        // The pending flags are set by the trigger methods and consumed here once, so each spawn
        // happens on the next update, not inside the caller.
        if (hammersPending) {
            hammersPending = false;
            emit((byte) 18);
            GameScreen.camera.track((Bullet) this.bullets.elementAt(0));
        }
        if (eggPending) {
            eggPending = false;
            emit((byte) 20);
            // The newest bullet is followed only when both split coordinates are above -500.
            if (splitX > -500 && splitY > -500) {
                GameScreen.camera.track((Bullet) this.bullets.elementAt(this.bullets.size() - 1));
            }
        }
        if (meteorsPending) {
            ++this.meteorTimer;
            // Meteors wait 20 update calls after dropMeteors before they spawn.
            if (this.meteorTimer == 20) {
                this.meteorTimer = 0;
                meteorsPending = false;
                this.emit((byte) 24);
                GameScreen.camera.trackBoost((Bullet) this.bullets.elementAt(0));
            }
        }
        if (rocketsPending) {
            rocketsPending = false;
            emit((byte) 27);
            GameScreen.camera.track((Bullet) this.bullets.elementAt(0));
        }
        if (rocketRainPending) {
            rocketRainPending = false;
            emit((byte) 29);
            // Rocket rain uses group tracking, as onBulletRemoved does for kind 29.
            GameScreen.camera.trackGroup((Bullet) this.bullets.elementAt(0));
        }
    }

    private void createBullet() {
        System.out.println(new StringBuffer("CReateBullet nShoot: ").append(this.shots).toString());
        // Default for every type; only the delayed types 1, 10 and 11 clear it below.
        this.burstDone = true;
        numberBoom = 0;
        for (int i = 0; i < maxBoom; ++i) {
            hitX[i] = -1;
            hitY[i] = -1;
            exitX[i] = -1;
            exitY[i] = -1;
        }

        // Index in bullets the camera follows. The three-bullet spreads (2 and 6) pick index 1,
        // the second of the three.
        int trackedIndex = 0;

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
                this.burstDone = false;
                this.missileCount = 2;
                break;
            case 2:
                this.missileCount = 3;
                trackedIndex = 1;
                break;
            case 4:
                // Resets the marker, which stays hidden until lockTarget sets lockMoving. emit
                // adds one type 4 bullet here; the count of 2 also covers the type 3 strike that
                // update drops later.
                lockMoving = false;
                strikeDropped = false;
                lockX = 400;
                lockY = lockSpeed;
                this.missileCount = 2;
                break;
            case 6:
                this.missileCount = 3;
                trackedIndex = 1;
                break;
            case 9:
                this.missileCount = 4;
                break;
            case 10:
                this.reloadDelay = 5;
                this.burstDone = false;
                this.missileCount = 3;
                break;
            case 11:
                this.reloadDelay = 3;
                this.burstDone = false;
                this.missileCount = 5;
                break;
            // Each of these types emits one bullet now and counts the follow-up group as well.
            // Type 14 counts one flash bullet, 16 counts dropFrom's six, 23 the seven meteors, 26
            // the four rockets and 28 the thirteen of the rocket rain: for example 1 + 13 = 14.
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
        // trackedIndex must be lower than the bullets emitted just above.
        GameScreen.camera.track((Bullet) this.bullets.elementAt(trackedIndex));
        // Read only while burstDone is false, by the delayed-burst branch of update.
        this.remaining = this.missileCount;
        this.delay = this.reloadDelay;
        --this.shots;
        // Volley k takes the paths from (k - 1) * missileCount on.
        ++this.volley;
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < this.bullets.size(); ++i) {
            Bullet p = (Bullet) this.bullets.elementAt(i);
            p.draw(g);
        }
        if (lockMoving) {
            // Adds a 0 to 2 pixel vertical wobble from the frame counter. Anchor 3 is
            // Graphics.HCENTER | Graphics.VCENTER, so the image is centred on the marker.
            g.drawImage(lockImage, lockX, lockY + GameCanvas.frameCounter % 3, 3);
        }
        if (flashing) {
            if (this.flashTimer > 5 && this.flashTimer < 20) {
                g.setColor(16771821);
                // A 4-pixel-wide beam centred on flashX, from y -100 down to flashY.
                g.fillRect(flashX - 2, -100, 4, flashY + 100);
            }
        }
        if (hasEffects) {
            for (int i = 0; i < effectList.size(); ++i) {
                Effect2 whirlwind = (Effect2) effectList.elementAt(i);
                whirlwind.paint(g);
            }
        }
    }

    public final void onBulletRemoved(Bullet bullet, boolean landed, int x, int y, int lastX, int lastY, byte ownerIndex) {
        this.bullets.removeElement(bullet);

        // The camera moves on to the new first bullet. Kind 19 is left untracked, and kind 29 gets
        // group tracking.
        if (this.bullets.size() > 0) {
            Bullet next = (Bullet) this.bullets.elementAt(0);
            if (next.kind != 19) {
                if (next.kind == 29) {
                    GameScreen.camera.trackGroup(next);
                } else {
                    GameScreen.camera.track(next);
                }
            }
        }

        // record where this bullet landed, or -1 when it missed
        if (!Bullet.isFollowUpKind(bullet.kind) || this.type == 14) {
            // numberBoom is raised first and its old value used as the slot, so the first impact
            // goes to index 0.
            int boomIndex = ++numberBoom - 1;
            if (landed) {
                hitX[boomIndex] = x;
                hitY[boomIndex] = y;
                exitX[boomIndex] = lastX;
                exitY[boomIndex] = lastY;
            } else {
                hitX[boomIndex] = -1;
                hitY[boomIndex] = -1;
                exitX[boomIndex] = -1;
                exitY[boomIndex] = -1;
            }
        }

        // A landed follow-up moves the spawner to its impact point. A miss forces the count to 1,
        // so the decrement below reaches 0 and ends the shot.
        if (Bullet.isFollowUpKind(bullet.kind)) {
            if (landed) {
                this.posX = x;
                this.posY = y;
            } else {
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
            // Only the owner at UnitManager.selectedIndex sets finished, and that stops update
            // from firing more shots for this spawner.
            if (ownerIndex == UnitManager.selectedIndex) {
                finished = true;
            }
            // After the final shot, every whirlwind loses a turn and one thread waiting on
            // Lock.monitor is woken.
            if (this.shots == 0) {
                active = false;
                this.missileCount = 0;
                this.shots = 0;
                BulletSpawner.decEffects();
                synchronized (Lock.monitor) {
                    Lock.monitor.notify();
                }
            }

            // Sent after every completed shot, not only the last one. The impact points are in
            // the first two arrays (the other two hold the exit point, which explode never sets).
            Network.getInstance().sendHits((byte) numberBoom, hitX, hitY);
        }

        new StringBuffer("REMOVE ").append(this.bullets.size()).append(" nShoot= ").append(this.missileCount).append(" nBoom= ").append(numberBoom).toString();
    }

    public static void clearEffects() {
        effectList.removeAllElements();
    }

    /**
     * Called only when the final shot ends, so each whirlwind loses one turn per completed set of
     * shots.
     */
    private static void decEffects() {
        if (hasEffects) {
            for (int i = 0; i < effectList.size(); ++i) {
                Effect2 whirlwind = (Effect2) effectList.elementAt(i);
                whirlwind.turns--;
            }
        }
    }

    /**
     * The marker starts 400 to the left of and 320 above the target. For example, with x 600 lockX
     * starts at 200; if posX is 500 the drop threshold is 335, reached after 7 frames (200 + 7 *
     * 20 = 340).
     */
    public static void lockTarget(int x, int y) {
        lockMoving = true;
        lockX = x - 400;
        lockY = y - 320;
        GameScreen.camera.focusOn(x - 180, y - 320);
        GameScreen.showOverlay = false;
    }

    /**
     * Only starts the sequence; update runs the timing and emits the bullet.
     */
    public static void flash(int x, int y) {
        flashing = true;
        flashX = x;
        flashY = y;
        GameScreen.camera.focusOn(x, y);
    }

    /**
     * Adds an Effect2 with 3 as its third argument; update and paint drive every entry, and
     * decEffects lowers its turns.
     */
    public static void addWhirlwind(int x, int y) {
        effectList.addElement(new Effect2(x, y, 3));
    }

    public final void splitHammers(int x, int y, int n3, int n4) {
        // Only sets the flag; update emits the three type 18 bullets on its next call.
        hammersPending = true;
        Geometry.angleOf(this.posX - x, this.posY - y);
    }

    public static void layEgg(int x, int y) {
        eggPending = true;
        // The split point is read only by update's camera check for the egg.
        splitX = x;
        splitY = y;
    }

    /**
     * Unlike the other triggers, this emits at once: six type 12 bullets with posY set 500 above
     * the given point.
     */
    public final void dropFrom(int x, int y) {
        this.posX = x;
        this.posY = y - 500;
        this.emit((byte) 12);
    }

    public static void fire(int n, int n2, int n3, int n4) {
        rocketsPending = true;
        // The sign comes from shootAngle: 45 gives 1, while 90 and 120 both give -1.
        directionX = shootAngle < 90 && shootAngle > -90 ? 1 : -1;
    }

    /**
     * Only sets the flag; update counts 20 frames before the meteors appear.
     */
    public static void dropMeteors(int x, int y) {
        meteorsPending = true;
    }

    /**
     * Only sets the flag; the rain is emitted on the next update.
     */
    public static void release(int x, int y) {
        rocketRainPending = true;
    }
}
