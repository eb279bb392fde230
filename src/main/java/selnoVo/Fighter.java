/*
 * Models one character in a turn-based artillery game: its sprite sheet, position, falling,
 * walking, aiming, shot charging, item effects and on-screen drawing. update advances falling,
 * animation and the aim-marker offset each tick; updateInput turns keys or touches into aiming,
 * walking and charging; paint draws the fighter, its health bar, name, damage text and marker. All
 * three share the fields state, facing, angle and frame. fire sends a shot request through
 * Network, while applyShot moves the fighter to a shot's position and starts the bullets through
 * GameScreen.bulletSpawner. The static sprite sheets load once, and the static defaultAngle table
 * must be filled before the first constructor call, because the constructor reads it.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Effect;
import unnamed.Fonts;
import unnamed.ImageLoader;
import unnamed.Network;
import unnamed.Sound;
import unnamed.SpriteAnimator;

public final class Fighter {
    public boolean onTeamA;
    private boolean hintShown;
    private static Image markerImage;
    /**
     * Static, so it is shared by every fighter: fire and applyShot set it, and a fighter leaving
     * the bottom of the map clears it.
     */
    public static boolean fired;
    public static boolean shooting = false;
    /**
     * One sheet for each type 0 to 8; type indexes this array directly in the constructor and in
     * drawCharacter.
     */
    private static Image[] sprites = new Image[9];
    private static ImageLoader imageLoader;
    private SpriteAnimator sprite;
    public int posX;
    public int posY;
    boolean falling;
    /**
     * Sized by ItemBar.itemCount; useItem writes -1 into a slot once its item has been sent.
     */
    public int[] itemSlots;
    /**
     * -1 means no item. fire resets it to -1 for every item except 21, which stays active after
     * the shot.
     */
    public int currentItem = -1;
    public boolean itemUsed;
    /**
     * Set by useItem; when an item is in use, updateInput reads it to decide whether a split-kind
     * bullet still charges two bars.
     */
    private boolean keepsBullet;
    public int lastPower = 0;
    public int lastSecondPower = 0;
    /**
     * Counts walking steps for fighters not flagged remote; move refuses further steps past 40,
     * and nothing in this class resets it.
     */
    public int walkSteps = 0;
    private byte slot;
    private byte type = 0;
    public boolean landedDisplaced;
    /**
     * Set when the fighter walks or when gravity releases it; on landing or on leaving the map it
     * is moved into landedDisplaced.
     */
    public boolean displaced;
    /**
     * While set and GravityState.active is true, the fighter does not fall; update starts the fall
     * as soon as gravity ends.
     */
    boolean heldByGravity;
    public boolean reportLanding;
    private boolean chargingSecond = false;
    public boolean twoStageShot = false;
    byte firstPower = 0;
    byte secondPower = 0;
    /**
     * Cap for both charge bars: reaching 30 fires automatically for single-stage shots or switches
     * to the second bar for two-stage shots.
     */
    private int maxPower = 30;
    /**
     * Distance of the aim marker from the fighter; update scales it by Geometry.cos and
     * Geometry.sin and shifts right by 10.
     */
    private int reach = 30;
    /**
     * Aim angle in degrees, with 0 pointing right and 90 straight up; updateFrame treats 91 to 254
     * as facing left.
     */
    int angle = 0;
    /**
     * Aim speed: each aim tick adds the current step and then grows it by 2, giving 1, 3, 5 up to
     * 15. It returns to 1 when no aim input is held.
     */
    private int angleStep = 0;
    private int offsetX;
    private int offsetY;
    /**
     * Row in the sprite sheet: 0 to 3 are aim poses from updateFrame, 4 and 5 walking, 6 hurt, 7
     * dead, and 8 and 9 the celebration loop.
     */
    private int frame = 5;
    private int frameTimer;
    /**
     * 0 faces left and 2 faces right, matching move(0) decreasing posX.
     */
    int facing = 2;
    private int hurtFacing = facing;
    /**
     * Values set in this class: 0 idle, 1 walking, 2 aiming, 3 charging a shot, 4 after applyShot,
     * 5 dead, 7 celebrating, 8 hurt pose.
     */
    public byte state = 0;
    boolean myTurn = false;
    private boolean offMapSent = false;
    int health = 100;
    private int maxHealth = 100;
    /**
     * Text of the floating damage number; hits that arrive while it is still shown append "-" and
     * the new amount.
     */
    private String floatText = "";
    byte bulletType = 0;
    private byte flySpeed;
    public boolean shielded;
    public boolean rushing;
    boolean remote;
    /**
     * X last sent with sendMovePosition; updateInput compares against it so a walk that ends where
     * it began sends nothing.
     */
    short lastPosX;
    private int initPosX;
    private int initPosY;
    String username;
    /**
     * Grows by gravity each falling tick and resets to 0 on landing, so the fall accelerates.
     */
    private int fallSpeed = 0;
    private int gravity = 1;
    // position the character is walking back to when moved by the game
    int targetX;
    int targetY;
    /**
     * Per-type lowest aim angle, indexed by type; the static block sets it to null, so it must be
     * assigned before any fighter is built.
     */
    public static short[] defaultAngle;
    /**
     * Per-type copy that fire writes back into defaultAngle after every shot.
     */
    public static short[] defaultAngleOrigin;
    /**
     * Ticks left before a dead fighter spawns the next widget of kind 5.
     */
    private int deathTimer = 100;
    /**
     * Ticks an on-screen aim tap keeps acting; the flag is cleared when it reaches 4.
     */
    private int tapTicks = 0;
    private int barWidth;
    private boolean showDamage = false;
    private int damageAmount = 0;
    /**
     * Height of the damage text above the fighter: addDamage starts it at 25, each paint adds 1,
     * and the text disappears after 50.
     */
    private int damageTimer;
    public byte iconIndex;
    /**
     * Set once the local fighter's first position has been sent (UnitManager.selectUnit).
     */
    boolean positionSent;
    /**
     * Cleared when a blast lifts the fighter (Limits.hitAt); the fall itself is driven by falling.
     */
    boolean onGround;

    static {
        // Every sheet is read through one loader, which is dropped once all nine images are
        // loaded.
        imageLoader = new ImageLoader("/player/player");
        // Copied when the class initialises, so GameScreen.hongTamImage must already be loaded by
        // then or the marker stays null.
        markerImage = GameScreen.hongTamImage;
        sprites[0] = imageLoader.load("yellowP.png");
        sprites[1] = imageLoader.load("cuteGirl.png");
        sprites[2] = imageLoader.load("greenP.png");
        sprites[3] = imageLoader.load("conKhiP.png");
        sprites[4] = imageLoader.load("rocketer.png");
        sprites[5] = imageLoader.load("robot.png");
        sprites[6] = imageLoader.load("ga.png");
        sprites[7] = imageLoader.load("tazz.png");
        sprites[8] = imageLoader.load("apache.png");
        imageLoader = null;
        // Both angle tables start empty here and must be filled from outside before the
        // constructor runs.
        defaultAngle = null;
        defaultAngleOrigin = null;
    }

    /**
     * side becomes facing (0 left, 2 right); type chooses both the sprite sheet and the row of
     * defaultAngle.
     */
    public Fighter(int userId, byte slot, int x, int y, boolean remote, int side, byte type) {
        this.slot = slot;
        this.remote = remote;
        this.facing = side;
        this.type = type;

        // Example: with a default of 20, side 2 starts at 20 and side 0 at 160. A negative default
        // on side 2 starts at 0, while side 0 still uses 180 minus it.
        this.angle = (side == 2) ? (defaultAngle[this.type] < 0) ? 0 : defaultAngle[this.type] : 180 - defaultAngle[this.type];
        // Even slots get onTeamA, which picks the team A font for the name.
        this.onTeamA = this.slot % 2 == 0;
        // Frame sizes per sheet: type 3 uses 30x32, type 6 29x24, type 7 32x32 and all other types
        // 24x24.
        if (this.type == 3) {
            this.sprite = new SpriteAnimator(sprites[this.type], 30, 32);
        }
        else if (this.type == 6) {
            this.sprite = new SpriteAnimator(sprites[this.type], 29, 24);
        }
        else if (this.type == 7) {
            this.sprite = new SpriteAnimator(sprites[this.type], 32, 32);
        }
        else {
            this.sprite = new SpriteAnimator(sprites[this.type], 24, 24);
        }
        // Starting in the falling state lets the first updates drop the fighter until it touches
        // ground, instead of leaving it at the spawn point.
        this.falling = true;
        this.heldByGravity = false;
        this.reportLanding = true;
        this.posX = x;
        this.posY = y;
        this.initPosX = x;
        this.initPosY = y;
        this.targetX = this.posX;
        this.targetY = this.posY;
        this.lastPosX = (short) this.posX;
        this.currentItem = -1;
        this.itemSlots = new int[ItemBar.itemCount];

        // Every fighter starts at full health, 100.
        this.health = this.maxHealth;
        new StringBuffer("falling=").append(this.falling).toString();
    }

    /**
     * Per-tick logic: state-specific timers first, then the aim-marker offset, remote walking,
     * gravity release, the fall, and finally clamping the angle.
     */
    public final void update() {
        switch (this.state) {
            // While dead, a widget of kind 5 is spawned 8 px above the fighter each time the
            // 100-tick timer runs out.
            case 5:
                if (this.deathTimer <= 0) {
                    GameScreen.widgets.spawn(this.posX, this.posY - 8, (byte) 5);
                    this.deathTimer = 100;
                    break;
                }
                --this.deathTimer;
                break;
            case 7:
                // Celebration loops frames 8 and 9, advancing once every 5 ticks.
                ++this.frameTimer;
                if (this.frameTimer > 4) {
                    ++this.frame;
                    if (this.frame == 10) {
                        this.frame = 8;
                    }
                    this.frameTimer = 0;
                }
                break;
            case 8:
                // The hurt pose lasts 26 ticks; after it, a fighter with no health dies, and
                // otherwise it goes back to idle with the aim frame restored.
                ++this.frameTimer;
                if (this.frameTimer > 25) {
                    if (this.health <= 0) {
                        this.die();
                        break;
                    }
                    this.state = 0;
                    this.updateFrame();
                    this.frameTimer = 0;
                }
                break;
            default:
                break;
        }
        // offset of the aim marker from the character
        this.offsetX = this.reach * Geometry.cos(this.angle) >> 10;
        // paint subtracts offsetY from posY, so a positive sine puts the marker above the fighter.
        this.offsetY = this.reach * Geometry.sin(this.angle) >> 10;
        if (this.remote) {
            // Fighters flagged remote walk one step per tick toward targetX, but only while
            // standing.
            if (this.targetX < this.posX && !this.falling) {
                this.move(0);
            }
            else if (this.targetX > this.posX && !this.falling) {
                this.move(2);
            }
            // Once the remote fighter has reached targetX, any remaining height difference is
            // closed in one jump, but only while it is idle and standing.
            if (this.targetX == this.posX && this.targetY != this.posY && this.state == 0 && !this.falling) {
                this.posY = this.targetY;
            }
        }
        // When gravity ends, the held fighter starts falling and counts as displaced, so its
        // landing is recorded in landedDisplaced.
        if (this.heldByGravity && !GravityState.active) {
            this.falling = true;
            this.heldByGravity = false;
            this.displaced = true;
        }
        // leaving this block on landing also skips the hint check below
        landing:
        if (this.falling) {
            // The fighter only falls while it is no more than 200 px below Limits.bottom. Past
            // that, the else branch stops the fall.
            if (this.posY <= Limits.bottom + 200) {
                // Each tick checks fallSpeed plus one pixels, stepping down one pixel at a time.
                // Example: at fallSpeed 3 it tests y, y+1, y+2 and y+3 and may move down 4 px, so
                // it cannot skip through thin ground.
                this.fallSpeed += this.gravity;
                final int nextY = this.posY + this.fallSpeed;
                for (int steps = Math.abs(nextY - this.posY), i = 0; i <= steps; ++i) {
                    // The test runs before each step, so the fighter stops on the first solid
                    // pixel under its feet.
                    if (GameScreen.map.hitsObstacle(this.posX, this.posY)) {
                        this.fallSpeed = 0;
                        this.falling = false;
                        if (this.displaced) {
                            this.landedDisplaced = true;
                            this.displaced = false;
                        }
                        // Landing fixes the height target at the landing point so remote snapping
                        // does not pull the fighter back up.
                        this.targetY = this.posY;
                        if (this.state != 1) {
                            this.setInitPosition(this.posX, this.posY);
                        }
                        // Only our fighter reports its landing, and not while walking or under
                        // gravity.
                        if (this.slot == GameScreen.localSlot && this.state != 1 && !GravityState.active && this.reportLanding) {
                            Network.getInstance().sendFallPosition((short) this.posX, (short) this.posY);
                            // With item 21 active, the landing point is also stored in UnitManager
                            // for this slot.
                            if (this.currentItem == 21) {
                                UnitManager.setPosition(this.slot, (short) this.posX, (short) this.posY);
                            }
                        }
                        break landing;
                    }
                    ++this.posY;
                }
            }
            else {
                // Off the map: the shot flag is cleared, and the position is sent only once,
                // guarded by offMapSent.
                fired = false;
                if (this.displaced) {
                    this.landedDisplaced = true;
                    this.displaced = false;
                    if (this.state != 5 && GameScreen.localSlot == this.slot && !this.offMapSent) {
                        Network.getInstance().sendFallPosition((short) this.posX, (short) this.posY);
                        this.offMapSent = true;
                    }
                    this.falling = false;
                }
                this.targetY = this.posY;
                if (this.state != 1) {
                    this.setInitPosition(this.posX, this.posY);
                }
            }
            // Checked every tick while falling, but the hint can trigger only once per fighter
            // because of hintShown.
            if (Stage.hintsOn && !this.hintShown && Stage.checkHint(this.posX, this.posY, (byte) 2)) {
                this.hintShown = true;
            }
        }
        // With no item in use, the angle is held at or beyond the type's lowest aim. Example:
        // facing 2 with a default of 20, an angle of 10 becomes 20.
        if (!this.itemUsed) {
            if (this.facing == 0 && this.angle > 180 - defaultAngle[this.type]) {
                this.angle = 180 - defaultAngle[this.type];
            }
            if (this.facing == 2 && this.angle < defaultAngle[this.type]) {
                this.angle = defaultAngle[this.type];
            }
        }
    }

    /**
     * Keeps the aim between the type's lowest angle and just short of vertical on the facing side.
     * With a default of 20 that is 20 to 89 facing right and 91 to 160 facing left, so 90 itself
     * is never kept.
     */
    private void checkAngle() {
        if (this.facing == 0) {
            if (this.angle > 180 - defaultAngle[this.type]) {
                this.angle = 180 - defaultAngle[this.type];
            }
            if (this.angle < 91) {
                this.angle = 91;
            }
        }
        if (this.facing == 2) {
            if (this.angle < defaultAngle[this.type]) {
                this.angle = defaultAngle[this.type];
            }
            if (this.angle > 89) {
                this.angle = 89;
            }
        }
    }

    /**
     * While itemUsed is set, some items force fixed angles. Item 18 allows 180 to 225
     * or -45 to 0, item 20 aims nearly straight up and item 21 aims straight down: -91 facing 0,
     * the mirror of -89.
     */
    private void checkItemAngle() {
        if (this.itemUsed) {
            if (this.facing == 0) {
                if (this.currentItem == 18) {
                    if (this.angle > 225) {
                        this.angle = 225;
                    }
                    if (this.angle < 180) {
                        this.angle = 180;
                    }
                }
                else if (this.currentItem == 20) {
                    if (this.angle != 91) {
                        this.angle = 91;
                        this.frame = 3;
                    }
                }
                else if (this.currentItem == 21) {
                    this.angle = -91;
                }
                else {
                    // Items without their own angle rule use the normal clamp.
                    this.checkAngle();
                }
            }
            if (this.facing == 2) {
                if (this.currentItem == 18) {
                    if (this.angle > 0) {
                        this.angle = 0;
                    }
                    if (this.angle < -45) {
                        this.angle = -45;
                    }
                }
                else if (this.currentItem == 20) {
                    if (this.angle != 89) {
                        this.angle = 89;
                        this.frame = 3;
                    }
                }
                else if (this.currentItem == 21) {
                    this.angle = -89;
                }
                else {
                    this.checkAngle();
                }
            }
        }
        else {
            this.checkAngle();
        }
    }

    /**
     * Does nothing while a dialog is open. Each call handles aiming, walking, charging and
     * releasing in that order.
     */
    public final void updateInput() {
        if (GameCanvas.activeDialog != null) {
            return;
        }
        // Input is only read when not flagged remote and it is our turn, or in local play, and
        // never while dead.
        if ((!this.remote && this.myTurn || GameScreen.tutorialActive) && this.state != 5) {
            // Key 0 always raises the aim toward vertical: facing right that means a larger angle,
            // facing left a smaller one. Key 1 below does the opposite.
            if (!Input.touchMode) {
                if (BaseScreen.keyDown[0] && !this.falling) {
                    if (this.facing == 2) {
                        this.aimUp();
                    }
                    else {
                        this.aimDown();
                    }
                }
                else if (!BaseScreen.keyDown[1]) {
                    // The step goes back to 1 only when neither aim key is held, so holding either
                    // key keeps the aim speeding up.
                    this.angleStep = 1;
                }
            }
            else if (Input.touchUp && !this.falling) {
                // A touch aim keeps acting for 4 ticks and then clears its own flag. In touch mode
                // the other direction's branch usually resets angleStep to 1 each tick, so a tap
                // tends to turn the aim by four single steps.
                ++this.tapTicks;
                if (this.tapTicks == 4) {
                    this.tapTicks = 0;
                    Input.touchUp = false;
                }
                if (this.facing == 2) {
                    this.aimUp();
                }
                else {
                    this.aimDown();
                }
                // Touching the opposite direction while one is active cancels both.
                if (Input.touchDown) {
                    Input.touchDown = false;
                    Input.touchUp = false;
                    this.tapTicks = 0;
                }
            }
            else if (!BaseScreen.keyDown[1]) {
                this.angleStep = 1;
            }
            if (!Input.touchMode) {
                if (BaseScreen.keyDown[1] && !this.falling) {
                    if (this.facing == 0) {
                        this.aimUp();
                    }
                    else {
                        this.aimDown();
                    }
                }
                else if (!BaseScreen.keyDown[0]) {
                    this.angleStep = 1;
                }
            }
            else if (Input.touchDown && !this.falling) {
                ++this.tapTicks;
                if (this.tapTicks == 4) {
                    this.tapTicks = 0;
                    Input.touchDown = false;
                }
                if (this.facing == 0) {
                    this.aimUp();
                }
                else {
                    this.aimDown();
                }
                if (Input.touchUp) {
                    Input.touchDown = false;
                    Input.touchUp = false;
                    this.tapTicks = 0;
                }
            }
            else if (!BaseScreen.keyDown[0]) {
                this.angleStep = 1;
            }
            if (!Input.touchMode) {
                // Keys walk for as long as they are held; in touch mode each flag is cleared after
                // use, so one tap gives one step.
                if (BaseScreen.keyDown[2] && !this.falling) {
                    this.move(0);
                }
            }
            else if (Input.touchLeft && !this.falling) {
                Input.touchLeft = false;
                this.move(0);
            }
            if (!Input.touchMode) {
                if (BaseScreen.keyDown[3] && !this.falling) {
                    this.move(2);
                }
            }
            else if (Input.touchRight && !this.falling) {
                Input.touchRight = false;
                this.move(2);
            }
            // Holding key 4 charges. With twoStageShot clear, the first two ticks raise firstPower
            // from 0 to 2, and the third enters state 3 and decides whether the shot has one or
            // two bars.
            if (BaseScreen.keyDown[4] && !this.falling) {
                if (this.state != 3 && this.firstPower > 1) {
                    this.state = 3;
                    this.bulletType = Bullet.kindForCode(this.type);
                    // Split-kind bullets always get two bars without an item; with an item,
                    // keepsBullet decides.
                    if (Bullet.isSplitKind(this.bulletType) && !this.itemUsed) {
                        this.twoStageShot = true;
                    }
                    else if (this.keepsBullet) {
                        this.twoStageShot = Bullet.isSplitKind(this.bulletType);
                    }
                    else {
                        this.twoStageShot = false;
                    }
                    // The turn timer stops as soon as charging starts.
                    GameScreen.turnTimer.running = false;
                    System.out.println("READY SHOOT");
                }
                else if (!this.twoStageShot) {
                    // Single bar: power rises one per tick, and at 30 the shot fires without
                    // waiting for release.
                    ++this.firstPower;
                    if (this.firstPower >= this.maxPower) {
                        this.fire();
                        if (Bullet.isSplitKind(this.bulletType)) {
                            this.twoStageShot = true;
                        }
                        BaseScreen.clearKeys();
                    }
                }
                else if (!this.chargingSecond) {
                    // Two bars: the first fills to 30 and then charging moves to the second bar.
                    ++this.firstPower;
                    if (this.firstPower >= this.maxPower) {
                        this.chargingSecond = true;
                    }
                }
                else {
                    // A full second bar fires the shot.
                    ++this.secondPower;
                    if (this.secondPower >= this.maxPower) {
                        this.fire();
                        this.chargingSecond = false;
                        BaseScreen.clearKeys();
                    }
                }
            }
            else if (!this.twoStageShot) {
                // Releasing a single-bar charge fires with the power reached; a release before
                // state 3 just resets the power.
                if (this.firstPower > 1 && this.state == 3) {
                    this.state = 2;
                    this.fire();
                    BaseScreen.clearKeys();
                }
                else {
                    this.firstPower = 0;
                }
            }
            else if (this.state == 3) {
                // For two bars, the first release moves charging to the second bar, and a later
                // release fires once secondPower is above 1.
                if (!this.chargingSecond) {
                    this.chargingSecond = true;
                }
                else if (this.secondPower > 1) {
                    this.state = 2;
                    this.fire();
                    this.chargingSecond = false;
                    BaseScreen.clearKeys();
                }
            }
            else {
                this.firstPower = 0;
                this.secondPower = 0;
            }
            // Walking ends on the first tick with neither walk key held, and the new position is
            // sent only if X changed since the last report.
            if (this.state == 1 && !BaseScreen.keyDown[2] && !BaseScreen.keyDown[3]) {
                this.state = 0;
                this.updateFrame();
                if (this.lastPosX != this.posX) {
                    Network.getInstance().sendMovePosition((short) this.posX, (short) this.posY);
                }
                this.lastPosX = (short) this.posX;
            }
        }
    }

    /**
     * Ends the turn for this fighter, sets the shared shot flags, picks the bullet code and speed
     * from the current item, and sends the shot request.
     */
    private void fire() {
        this.myTurn = false;
        fired = true;
        this.flySpeed = 1;
        Fighter.shooting = true;
        this.bulletType = Bullet.kindForCode(this.type);
        // Item 2 keeps the character's own bullet but doubles flySpeed from 1 to 2; the other
        // items replace the bullet with a fixed code at speed 1.
        if (this.currentItem == 2) {
            this.flySpeed <<= 1;
            this.currentItem = -1;
            this.sendFireCommand(this.bulletType, this.flySpeed);
        }
        else if (this.currentItem == 1) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 5, (byte) 1);
        }
        else if (this.currentItem == 8) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 4, (byte) 1);
        }
        else if (this.currentItem == 11) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 16, (byte) 1);
        }
        else if (this.currentItem == 6) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 6, (byte) 1);
        }
        else if (this.currentItem == 7) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 7, (byte) 1);
        }
        else if (this.currentItem == 8) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 4, (byte) 1);
        }
        else if (this.currentItem == 9) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 8, (byte) 1);
        }
        else if (this.currentItem == 14) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 14, (byte) 1);
        }
        else if (this.currentItem == 15) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 13, (byte) 1);
        }
        else if (this.currentItem == 16) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 22, (byte) 1);
        }
        else if (this.currentItem == 17) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 26, (byte) 1);
        }
        else if (this.currentItem == 18) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 25, (byte) 1);
        }
        else if (this.currentItem == 19) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 23, (byte) 1);
        }
        else if (this.currentItem == 20) {
            this.currentItem = -1;
            this.sendFireCommand((byte) 28, (byte) 1);
        }
        else if (this.currentItem == 21) {
            this.sendFireCommand((byte) 30, (byte) 1);
        }
        else {
            this.sendFireCommand(this.bulletType, this.flySpeed);
        }

        // restore the character's default angle limit
        defaultAngle[this.type] = defaultAngleOrigin[this.type];
    }

    /**
     * Puts the fighter at the shot's origin, turns it toward the first point of the first X path,
     * and starts the bullets. Example: x = 100 with a path starting at 104 gives facing 2.
     */
    public final void applyShot(byte shooter, short x, short y, byte bulletType, short[][] xPaths, short[][] yPaths, byte shotPower, byte shotSecondPower, short angle) {
        fired = true;
        // myTurn is cleared only for the local fighter during the local turn.
        if (UnitManager.isLocalTurn() && this.slot == GameScreen.localSlot) {
            this.myTurn = false;
        }
        this.lastPosX = x;
        this.targetX = x;
        this.posX = x;
        this.targetY = y;
        this.posY = y;
        this.setInitPosition(this.posX, this.posY);
        if (xPaths[0][0] > x) {
            this.facing = 2;
        }
        else {
            this.facing = 0;
        }
        this.bulletType = bulletType;
        this.angle = angle;
        // Refreshes the pose from the shot's angle; this can also change facing again.
        this.updateFrame();
        GameScreen.bulletSpawner.start(shooter, bulletType, xPaths, yPaths, shotPower, shotSecondPower);
        // State 4 is not handled by the input code, so no further aiming or walking happens after
        // the shot is applied.
        this.state = 4;
    }

    /**
     * The first argument, as fire passes it, is a bullet code. Both charge bars go out with the
     * request, and they are kept in lastPower and lastSecondPower.
     */
    private void sendFireCommand(byte shotPower, byte flySpeed) {
        if (GameScreen.tutorialActive) {
            Network.getInstance().sendTutorialShot(shotPower, (short) this.posX, (short) this.posY, (short) this.angle, this.firstPower, this.secondPower, flySpeed);
        }
        else {
            Network.getInstance().sendShotRequest(shotPower, (short) this.posX, (short) this.posY, (short) this.angle, this.firstPower, this.secondPower, flySpeed);
        }
        this.lastPower = this.firstPower;
        this.lastSecondPower = this.secondPower;
    }

    /**
     * Applies the item in itemSlot. With apply false, the item is sent to the server and the slot
     * is marked used, only once because of the itemUsed flag.
     */
    public final void useItem(final int item, final boolean apply, final int itemSlot) {
        if (!apply) {
            if (this.itemUsed) {
                return;
            }
            Network.getInstance().sendItemUse((byte) item);
            this.itemSlots[itemSlot] = -1;
            this.itemUsed = true;
            return;
        }
        // With apply true, the item's effect is applied; each case sets keepsBullet and shows a
        // kind 5 effect 12 px above the fighter.
        switch (item) {
            case 0:
            case 2:
                // keepsBullet decides whether two-stage bullets charge the second bar when fired.
                this.keepsBullet = true;
                new Effect(this.posX, this.posY - 12, (byte) 5, this.slot, (byte) item);
                break;
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
                this.keepsBullet = false;
                new Effect(this.posX, this.posY - 12, (byte) 5, this.slot, (byte) item);
                break;
            case 3:
                this.keepsBullet = true;
                this.rushing = true;
                new Effect(this.posX, this.posY - 12, (byte) 5, this.slot, (byte) item);
                // Item 3 shows its second effect only when the fighter is not already shielded.
                if (!this.shielded) {
                    new Effect(this.posX, this.posY, (byte) 4, this.slot, (byte) item);
                }
                break;
            case 4:
                this.keepsBullet = true;
                this.shielded = true;
                new Effect(this.posX, this.posY - 12, (byte) 5, this.slot, (byte) item);
                new Effect(this.posX, this.posY, (byte) 4, this.slot, (byte) item);
                break;
            case 5:
                this.keepsBullet = true;
                new Effect(this.posX, this.posY - 12, (byte) 5, this.slot, (byte) item);
                break;
            case 10:
                this.keepsBullet = true;
                new Effect(this.posX, this.posY - 12, (byte) 5, this.slot, (byte) item);
                break;
            case 18:
                // Item 18 snaps the aim to horizontal on the facing side, inside the range
                // checkItemAngle keeps for it.
                if (this.facing == 2) {
                    this.angle = 0;
                }
                if (this.facing == 0) {
                    this.angle = 180;
                }
                this.keepsBullet = false;
                new Effect(this.posX, this.posY - 12, (byte) 5, this.slot, (byte) item);
                break;
            case 20:
                this.angle = 89;
                this.keepsBullet = false;
                new Effect(this.posX, this.posY - 12, (byte) 5, this.slot, (byte) item);
                break;
            case 21:
                this.angle = -89;
                this.keepsBullet = false;
                new Effect(this.posX, this.posY - 12, (byte) 5, this.slot, (byte) item);
                break;
            default:
                break;
        }
        // currentItem is set for every item, including values that match no case.
        this.currentItem = item;
        this.state = 0;
        // The kind 3 effect is skipped for a shielded fighter.
        if (!this.shielded) {
            new Effect(this.posX, this.posY - 12, (byte) 3, this.slot, (byte) item);
        }
        if (this.slot == GameScreen.localSlot) {
            // Only the local fighter's stock goes down.
            SaveData.getItem(item).held--;
        }
        Sound.play(2);
        // Any charge in progress is dropped, so after using an item the power starts again from
        // zero.
        this.firstPower = 0;
        this.secondPower = 0;
        this.chargingSecond = false;
    }

    /**
     * A shielded fighter is hidden from players on the other team: it is drawn only while a result
     * is shown, when unshielded, when it is our own fighter, or when it is on the selected
     * fighter's team.
     */
    public final void paint(final Graphics graphics) {
        if (!GameScreen.resultText.equals("") || !this.shielded || this.slot == GameScreen.localSlot || this.onTeamA == UnitManager.getSelected().onTeamA) {
            this.drawSprite(graphics);
            this.drawHealthBar(graphics);
            this.drawName(graphics);
        }
        // The damage text rises 1 px per paint from 25 to 50 px above the fighter and then clears.
        if (this.showDamage) {
            graphics.setColor(16711680);
            Fonts.damage.drawString(graphics, this.floatText, this.posX, this.posY - this.damageTimer, 3);
            ++this.damageTimer;
            if (this.damageTimer > 50) {
                this.showDamage = false;
                this.floatText = "";
            }
        }
        // The marker is also hidden during the hurt pose; its position comes from offsetX and
        // offsetY computed in update, raised by 11 px.
        if (UnitManager.isLocalTurn() && GameScreen.localSlot == this.slot && this.state != 8) {
            // The aim marker is drawn only for our own fighter during play.
            graphics.drawImage(Fighter.markerImage, this.posX + this.offsetX, this.posY - this.offsetY - 11, 3);
        }
    }

    /**
     * During the hurt pose the sprite is mirrored by the direction of the hit, not by the aim.
     */
    private void drawSprite(final Graphics graphics) {
        int shownFacing = this.facing;
        if (this.state == 8) {
            shownFacing = this.hurtFacing;
        }
        this.sprite.drawFrame(this.frame, this.posX, this.posY, shownFacing, Graphics.BOTTOM | Graphics.HCENTER, graphics);
    }

    /**
     * Nothing is drawn while a result is shown, or when the fighter is dead or has no health.
     */
    private void drawHealthBar(final Graphics graphics) {
        if (!GameScreen.resultText.equals("")) {
            return;
        }

        if (this.state != 5 && this.health > 0) {
            graphics.setColor(16777215);
            // A background box 25 px wide and 4 px high sits 32 px above the feet; the filled part
            // is drawn over it.
            graphics.fillRect(this.posX - 15, this.posY + 5 - 37, 25, 4);
            if (this.health > 70) {
                graphics.setColor(65280);
            }
            else if (this.health > 30) {
                graphics.setColor(16744512);
            }
            else {
                graphics.setColor(16711680);
            }
            // Width is health divided by 4, capped at 25. Example: 100 gives 25 and 60 gives 15.
            // The colour changes above 70 and above 30.
            this.barWidth = (this.health >> 1) / 2;
            if (this.barWidth > 25) {
                this.barWidth = 25;
            }
            graphics.fillRect(this.posX - 15, this.posY + 5 - 37, this.barWidth, 4);
            graphics.setColor(0);
            graphics.drawRect(this.posX - 15, this.posY + 5 - 37, 25, 4);
        }
    }

    private void drawName(final Graphics graphics) {
        if (!GameScreen.resultText.equals("")) {
            return;
        }

        // The selected fighter's name blinks: it is drawn only when frameCounter % 10 is 6 to 9,
        // so 4 of every 10 frames.
        if (UnitManager.selectedIndex == this.slot) {
            if (GameCanvas.frameCounter % 10 > 5) {
                (this.onTeamA ? Fonts.teamA : Fonts.teamB).drawString(graphics, this.username, this.posX, this.posY - 41, 2);
            }
        }
        else {
            (this.onTeamA ? Fonts.teamA : Fonts.teamB).drawString(graphics, this.username, this.posX, this.posY - 41, 2);
        }
        // The icon is drawn 24 px above the feet whether or not the name is shown this frame.
        GameController.drawIcon(this.iconIndex, this.posX, this.posY - 24, 3, graphics);
    }

    /**
     * The argument is the new health, not the damage. The shown amount is the difference either
     * way, so healing also shows a positive number. Example: 80 to 65 shows "15", and a second hit
     * to 50 before the text clears shows "15-15".
     */
    public final void addDamage(final int health) {
        this.showDamage = true;
        if (health < this.health) {
            this.damageAmount = this.health - health;
        }
        else {
            this.damageAmount = health - this.health;
        }
        if (this.floatText == "") {
            this.floatText = new StringBuffer(String.valueOf(this.floatText)).append(this.damageAmount).toString();
        }
        else {
            this.floatText = new StringBuffer(String.valueOf(this.floatText)).append("-").append(this.damageAmount).toString();
        }
        // Each hit restarts the rise from 25 px.
        this.damageTimer = 25;
        this.health = health;
        if (health <= 0) {
            this.die();
        }
    }

    /**
     * State 5 blocks further input, hides the health bar and starts the death-widget timer in
     * update; shield and rush end with the fighter.
     */
    private void die() {
        this.state = 5;
        this.health = 0;
        this.frame = 7;
        if (this.shielded) {
            this.shielded = false;
        }
        if (this.rushing) {
            this.rushing = false;
        }
    }

    /**
     * facing is 0 for left and 2 for right. Only a fighter in state 1 actually moves; idle, aiming
     * or hurt fighters are switched into state 1 first.
     */
    private void move(final int facing) {
        if (this.state == 0 || this.state == 2 || this.state == 8) {
            this.state = 1;
            this.frame = 4;
        }
        // While charging (state 3), walking input does not turn the fighter.
        if (this.state != 3) {
            if (facing == 0) {
                if (this.facing != 0) {
                    // Turning mirrors the aim. Example: 30 becomes 150, so the elevation is kept.
                    this.angle = 180 - this.angle;
                }
                this.facing = 0;
            }
            else if (facing == 2) {
                if (this.facing != 2) {
                    this.angle = 180 - this.angle;
                }
                this.facing = 2;
            }
        }
        if (this.state == 1) {
            if (!this.displaced) {
                this.displaced = true;
            }
            if (Stage.hintsOn && GameScreen.effects.size() == 0) {
                Stage.checkHint(this.posX, this.posY, (byte) 0);
            }
            int step = 1;
            // Rushing doubles the step to 2 px.
            if (this.rushing) {
                step = 2;
            }
            if (!this.remote) {
                // Fighters not flagged remote may take at most 41 steps per turn.
                if (this.walkSteps > 40) {
                    return;
                }
                ++this.walkSteps;
            }
            ++this.frameTimer;
            if (this.frameTimer > 2) {
                ++this.frame;
                if (this.frame == 6) {
                    this.frame = 4;
                }
                this.frameTimer = 0;
            }
            if (facing == 0) {
                this.posX -= step;
            }
            else if (facing == 2) {
                this.posX += step;
            }
            // Each step assumes a fall until ground is found within 4 px; if none is found, the
            // next update drops the fighter.
            this.falling = true;
            // A solid pixel 5 px above the feet is a wall too high to climb, so the step is
            // undone.
            if (!GameScreen.map.hitsObstacle(this.posX, this.posY - 5)) {
                // step up onto ground at most 4 pixels higher
                for (int rise = 4; rise >= 0; --rise) {
                    if (GameScreen.map.hitsObstacle(this.posX, this.posY - rise)) {
                        this.posY -= rise;
                        this.targetY = this.posY;
                        this.falling = false;
                        if (this.remote && this.posX == this.targetX && this.posY != this.targetY) {
                            this.posY = this.targetY;
                        }
                        break;
                    }
                }
            }
            else {
                // A blocked step does not count toward the walking limit.
                if (!this.remote) {
                    --this.walkSteps;
                }
                if (facing == 0) {
                    this.posX += step;
                }
                else if (facing == 2) {
                    this.posX -= step;
                }
                this.falling = false;
                if (this.remote && this.posX == this.targetX && this.posY != this.targetY) {
                    this.posY = this.targetY;
                }
            }
        }
    }

    /**
     * Aiming from idle or walking switches to state 2. In any other state, including charging, the
     * angle does not change.
     */
    private void aimUp() {
        if (this.state == 0 || this.state == 1) {
            this.state = 2;
        }
        if (this.state == 2) {
            this.angle += this.angleStep;
            if (this.angleStep < 15) {
                this.angleStep += 2;
            }
            this.checkItemAngle();
            this.updateFrame();
        }
    }

    private void aimDown() {
        if (this.state == 0 || this.state == 1) {
            this.state = 2;
        }
        if (this.state == 2) {
            this.angle -= this.angleStep;
            if (this.angleStep < 15) {
                this.angleStep += 2;
            }
            this.checkItemAngle();
            this.updateFrame();
        }
    }

    /**
     * Sets both facing and frame from the angle. Facing left covers 91 to 254: above 195 gives
     * frame 0, 166 to 195 frame 1, 116 to 165 frame 2, and 91 to 115 frame 3. Facing right: above
     * 65 gives frame 3, 16 to 65 frame 2, -14 to 15 frame 1, and anything lower frame 0. Example:
     * 150 gives facing 0 and frame 2. An angle of -91 falls outside 91 to 254, so it turns the
     * fighter to face 2.
     */
    public final void updateFrame() {
        if (this.angle < 255 && this.angle > 90) {
            this.facing = 0;
            if (this.angle > 195) {
                this.frame = 0;
            }
            else if (this.angle > 165) {
                this.frame = 1;
            }
            else if (this.angle > 115) {
                this.frame = 2;
            }
            else {
                this.frame = 3;
            }
        }
        else {
            this.facing = 2;
            if (this.angle > 65) {
                this.frame = 3;
            }
            else if (this.angle > 15) {
                this.frame = 2;
            }
            else if (this.angle > -15) {
                this.frame = 1;
            }
            else {
                this.frame = 0;
            }
        }
    }

    /**
     * Enters the hurt pose; a hit during the pose is ignored. facing is the one used to draw it.
     */
    public final void hurt(final int facing) {
        if (this.state == 8) {
            return;
        }
        this.state = 8;
        // Restarting the timer gives the full 26-tick pose counted in update.
        this.frameTimer = 0;
        this.frame = 6;
        this.hurtFacing = facing;
    }

    /**
     * State 7 has no exit in this class; update keeps looping frames 8 and 9.
     */
    public final void celebrate() {
        this.frame = 8;
        this.state = 7;
    }

    /**
     * Draws the given row of the type's sheet. Types 3 and 7 use 32 px rows and every other type
     * uses 24 px, matching the constructor.
     */
    public static void drawCharacter(final int type, final int row, final int x, final int y, final int transform, final Graphics graphics) {
        int rowHeight = (type == 3) ? 32 : 24;
        if (type == 7) {
            rowHeight = 32;
        }
        // Draws a full-width strip of the sheet, one frame row high, anchored at its bottom
        // centre.
        graphics.drawRegion(Fighter.sprites[type], 0, row * rowHeight, Fighter.sprites[type].getWidth(), rowHeight, transform, x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Only our own fighter stores a reset position; resetPosition puts the fighter back there.
     */
    public final void setInitPosition(final int x, final int y) {
        if (this.slot == GameScreen.localSlot) {
            this.initPosX = x;
            this.initPosY = y;
        }
    }

    /**
     * Moves the fighter back to its stored spot without touching the targets, the fall or the
     * state. For fighters other than the local one, that spot is the constructor's position.
     */
    public final void resetPosition() {
        if (this.posX != this.initPosX) {
            this.posX = this.initPosX;
        }
        if (this.posY != this.initPosY) {
            this.posY = this.initPosY;
        }
    }
}
