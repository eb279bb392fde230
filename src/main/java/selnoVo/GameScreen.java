/*
 * Runs the battle view. init builds a fresh map, unit set, bullet spawner, effect and widget
 * lists, turn timer and camera. update advances them once per frame, processKeys routes input, and
 * paint draws the world and then the heads-up display. Most state is static and shared with
 * UnitManager, Camera, BulletSpawner and Limits, so each init replaces whatever the previous match
 * left there. localSlot must be set before init, and init must run before update or paint, which
 * use the objects it creates. Keys go to camera scrolling when Camera.mode is 0, otherwise to the
 * chat line while it holds text, else to the item grid while it is open, else to the battle menu
 * and unit control.
 */
package selnoVo;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Dimmer;
import unnamed.Effect;
import unnamed.Fonts;
import unnamed.ImageLoader;
import unnamed.Network;
import unnamed.SoftKey;
import unnamed.SpriteAnimator;
import unnamed.Strings;
import unnamed.Widget;
import unnamed.WidgetList;

public final class GameScreen extends BaseScreen {
    public static byte mode = 0;
    public static Image fighterImage;
    public static Image modeImage;
    public static Image lock2Image;
    public static Image lockImage;
    public static Image hongTamImage;
    public static Image popupRoundImage;
    public static Image itemImage;
    public static Image teamImage;
    public static Image fighterIconImage;
    public static Image logoGameImage;
    public static Image quanhamImage;
    public static Image menuBgImage;
    public static Image islandMapImage;
    public static Image curMapPosImage;
    public static Image gameIcon;
    public static Image arrowRedImage;
    public static Image statImage;
    public static Image trsImage;
    public static Image iconImage;
    public static Image itemBarImage;
    public static Image shopTileImage;
    public static Image trangbiTileImage;
    public static Image tienBarImage;
    public static Image soLuongBarImage;
    public static Image simpleBarImage;
    public static Image sellerImage;
    public static Image chatImage;
    public static Image transparentImage;
    public static Image[] tileImages = new Image[9];
    public static Image[] messageImages = new Image[2];
    /**
     * Created anew by init; map geometry is then read through Limits' static members such as
     * mapWidth, mapHeight and bottom.
     */
    public static Limits map;
    public static UnitManager unitManager;
    static Camera camera;
    public static BulletSpawner bulletSpawner;
    public static Vector effects;
    public static WidgetList widgets;
    static FrameTimer turnTimer;
    /**
     * Set through setWind. paint draws the gauge fill right of centre for positive values, left of
     * centre for negative ones, and none at zero.
     */
    public static int wind;
    public static boolean tutorialActive;
    /**
     * Advanced once per update and reset to 0 once it passes 10000; paint uses it for the alert
     * flash and the wind gauge's animation frame.
     */
    public static int frameCounter;
    /**
     * When true, paint dims the view above the terrain but below units, bullets and widgets. init
     * clears it.
     */
    public static boolean showOverlay;
    /**
     * Empty until showResult sets a result. A non-empty value makes paint draw the result block
     * and lets any action key leave for the room screen.
     */
    static String resultText;
    private static Image angleImage;
    private static SpriteAnimator barSprite;
    private static SpriteAnimator windSprite;
    private byte resultPoints;
    private int resultAmount;
    /**
     * Vertical offset of the amount line from the camera top. It starts off-screen at -100 until
     * showResult places it.
     */
    private int resultY = -100;
    /**
     * While true, update moves resultY up one pixel per frame.
     */
    private boolean amountRising;
    /**
     * Set to 3 by init; the LimitedTurnAction entry in the battle menu is offered only while it is
     * above 0.
     */
    int limitedTurnsLeft;
    /**
     * True while the item grid is open. openItemGrid sets it, and using an item or pressing key 6
     * clears it.
     */
    private boolean selecting;
    /**
     * Cursor index into the local unit's itemSlots. It is static, so the cursor keeps its place
     * between openings.
     */
    private static int selectedItem;
    /**
     * Index in UnitManager.units of this device's player.
     */
    public static byte localSlot;
    /**
     * Queue of chat lines. Only the head is drawn, and update drops it when messageTimer runs out.
     */
    private Vector messages = new Vector();
    /**
     * Frames left for the head message; 0 means no message is being timed.
     */
    private int messageTimer;
    /**
     * Frames each message stays at the head of the queue.
     */
    private int messageDelay = 90;
    /**
     * Frames before another chat line may be sent; update counts it down.
     */
    private int messageCooldown = 0;
    /**
     * Selects which tutorial check update runs; -1 matches no case.
     */
    static int tutorialPhase;
    static Scene scene = new Scene();
    static TurnIndicator turnIndicator = new TurnIndicator();
    public static Image arrowImage;

    static {
        // Loads the GUI images once, when the class is first used, so each match reuses them.
        ImageLoader loader = new ImageLoader("/gui/gui");
        fighterImage = loader.load("fighter.png");
        modeImage = loader.load("mode.png");
        lock2Image = loader.load("lock2.png");
        lockImage = loader.load("lock.png");
        hongTamImage = loader.load("hongTam.png");
        popupRoundImage = loader.load("popupRound.png");
        itemImage = loader.load("item.png");
        teamImage = loader.load("team.png");
        fighterIconImage = loader.load("fighter.png");
        logoGameImage = loader.load("logoGame.png");
        // Only indices 0 to 4 of the nine tile slots are filled here.
        tileImages[0] = loader.load("r0.png");
        tileImages[1] = loader.load("r1.png");
        tileImages[2] = loader.load("r2.png");
        tileImages[3] = loader.load("arrowup.png");
        tileImages[4] = loader.load("tile1.png");
        quanhamImage = loader.load("quanham.png");
        menuBgImage = loader.load("menubg.png");
        islandMapImage = loader.load("Island_map.png");
        curMapPosImage = loader.load("curMapPos.png");
        // Taken from GameController instead of the GUI image folder.
        gameIcon = GameController.icon;
        arrowRedImage = loader.load("arrowRed.png");
        statImage = loader.load("stat.png");
        trsImage = loader.load("trs.png");
        iconImage = loader.load("icon.png");
        itemBarImage = loader.load("itembar.png");
        shopTileImage = loader.load("shoptile.png");
        trangbiTileImage = loader.load("trangbitile.png");
        tienBarImage = loader.load("tienbar.png");
        soLuongBarImage = loader.load("soluongbar.png");
        simpleBarImage = loader.load("simplebar.png");
        sellerImage = loader.load("seller.png");
        angleImage = loader.load("angle.png");
        // The sizes 53 by 13 and 48 by 16 match the offsets and clip heights paint uses for the
        // power bars and the wind gauge.
        barSprite = new SpriteAnimator(loader.load("bar.png"), 53, 13);
        windSprite = new SpriteAnimator(loader.load("wind.png"), 48, 16);
        chatImage = loader.load("chat.png");
        transparentImage = loader.load("transparent.png");
        messageImages[0] = loader.load("msg0.png");
        messageImages[1] = loader.load("msg1.png");
        frameCounter = 0;
        showOverlay = false;
        resultText = "";
        try {
            arrowImage = Image.createImage("/arrow.png");
        } catch (IOException e) {
        }
    }

    /**
     * Resets all per-match state, then loads the map and units for the given island and players.
     * turnTime becomes the turn timer's length in seconds.
     */
    public final void init(byte island, byte turnTime, short[] startX, short[] startY) {
        // Clears the previous result so that paint and processKeys treat the new match as
        // undecided.
        showOverlay = false;
        amountRising = false;
        resultText = "";
        this.limitedTurnsLeft = 3;
        // Both angle tables must exist before a Fighter is built; the lowest aim angle is 0
        // (level) for every type.
        Fighter.defaultAngle = new short[9];
        Fighter.defaultAngleOrigin = new short[9];
        // Each of these objects is new per match, so none of their fields carry over from the last
        // match.
        map = new Limits();
        unitManager = new UnitManager();
        bulletSpawner = new BulletSpawner();
        // The tornado list is static, so it would outlive the previous match.
        BulletSpawner.clearEffects();
        effects = new Vector();
        widgets = new WidgetList();
        turnTimer = new FrameTimer();
        camera = new Camera();
        // update counts this down only while the timer's running flag is set, and showResult
        // clears that flag.
        turnTimer.turnSeconds = turnTime;
        // The island's map is loaded before the camera bounds are taken from Limits.mapWidth and
        // mapHeight.
        map.loadMap(island);
        // The view may rise one screen above the map, where shots fly.
        Camera.setBounds(0, Limits.mapWidth, -BaseScreen.screenHeight, Limits.mapHeight);
        UnitManager.loadUnits(startX, startY);
        // paint reads the selected fighter before the first turn arrives, so it starts on the
        // local slot, which is occupied.
        UnitManager.selectedIndex = localSlot;
        // The camera starts on the local player's slot, so localSlot must be set before init
        // runs.
        camera.focusOn(localSlot);
    }

    /**
     * Reads held-key and nav flags rather than key events, and clears them after each handled
     * press so that one press acts once.
     */
    public final void processKeys() {
        // Mode 0 is the scroll view: direction keys move the camera, and action keys recentre it.
        if (Camera.mode == 0) {
            // On most devices keyDown stays set while a key is held, so a step of 20 keeps being
            // set. The Nx branch uses one-shot nav flags, clears each after use and steps 40
            // instead.
            if (!BaseScreen.isNxPlatform) {
                if (BaseScreen.keyDown[0]) {
                    Camera.scrollY = -20;
                }
                if (BaseScreen.keyDown[1]) {
                    Camera.scrollY = 20;
                }
                if (BaseScreen.keyDown[2]) {
                    Camera.scrollX = -20;
                }
                if (BaseScreen.keyDown[3]) {
                    Camera.scrollX = 20;
                }
            } else {
                if (BaseScreen.navUp) {
                    Camera.scrollY = -40;
                    BaseScreen.navUp = false;
                }
                if (BaseScreen.navDown) {
                    Camera.scrollY = 40;
                    BaseScreen.navDown = false;
                }
                if (BaseScreen.navLeft) {
                    Camera.scrollX = -40;
                    BaseScreen.navLeft = false;
                }
                if (BaseScreen.navRight) {
                    Camera.scrollX = 40;
                    BaseScreen.navRight = false;
                }
            }
            // Any of action keys 4, 5 or 6 recentres the camera: on the first bullet while bullets
            // are in flight, otherwise on the selected unit.
            if (!(!BaseScreen.keyDown[4] && !BaseScreen.keyDown[5] && !BaseScreen.keyDown[6])) {
                if (!BulletSpawner.active || bulletSpawner.bullets.size() <= 0) {
                    camera.focusOn(UnitManager.selectedIndex);
                } else {
                    camera.focusOn((Bullet) bulletSpawner.bullets.elementAt(0));
                }
                BaseScreen.clearKeys();
            }
        } else if (GameCanvas.roomScreen.chatField.getText().equals("")) {
            // Once a result is showing, any action key leaves the battle for the room.
            if (!resultText.equals("") && (BaseScreen.keyDown[4] || BaseScreen.keyDown[5] || BaseScreen.keyDown[6])) {
                GameCanvas.roomScreen.show();
                BaseScreen.clearKeys();
            } else if (selecting) {
                int itemCount = UnitManager.getLocal().itemSlots.length;
                if (BaseScreen.keyDown[0] || BaseScreen.navUp) {
                    selectedItem = ScrollList.moveCursor(itemCount, selectedItem, 3, 2, (byte) 0);
                    BaseScreen.clearKeys();
                }
                if (BaseScreen.keyDown[1] || BaseScreen.navDown) {
                    selectedItem = ScrollList.moveCursor(itemCount, selectedItem, 3, 2, (byte) 1);
                    BaseScreen.clearKeys();
                }
                if (BaseScreen.keyDown[2] || BaseScreen.navLeft) {
                    selectedItem = ScrollList.moveCursor(itemCount, selectedItem, 3, 2, (byte) 2);
                    BaseScreen.clearKeys();
                }
                if (BaseScreen.keyDown[3] || BaseScreen.navRight) {
                    selectedItem = ScrollList.moveCursor(itemCount, selectedItem, 3, 2, (byte) 3);
                    BaseScreen.clearKeys();
                }
                // Keys 4 and 5 both try to use the slot under the cursor.
                if (BaseScreen.keyDown[4] || BaseScreen.keyDown[5]) {
                    int[] weapons = UnitManager.getLocal().itemSlots;
                    // In the tutorial, item use is forced with no turn checks, but an empty slot
                    // (-1) does nothing. Item 0 also moves unit 0 right by 30.
                    if (tutorialActive && weapons[selectedItem] >= 0) {
                        BaseScreen.clearKeys();
                        UnitManager.getLocal().useItem(weapons[selectedItem], true, selectedItem);
                        if (weapons[selectedItem] == 0) {
                            UnitManager.units[0].posX += 30;
                        }
                        selecting = false;
                        return;
                    } else if (UnitManager.getLocal().currentItem == -1 && weapons[selectedItem] >= 0 && weapons[selectedItem] != UnitManager.getLocal().currentItem && (UnitManager.isLocalTurn())) {
                        UnitManager.getLocal().useItem(weapons[selectedItem], false, selectedItem);
                        selecting = false;
                    }
                    BaseScreen.clearKeys();
                }
                // Key 6 closes the grid without using anything.
                if (BaseScreen.keyDown[6]) {
                    selecting = false;
                    BaseScreen.clearKeys();
                }
            } else {
                // Key 5 opens the battle menu. The items and leave entries are always present; the
                // others depend on whose turn it is.
                if (BaseScreen.keyDown[5]) {
                    GameScreen screen = this;
                    Vector items = new Vector();
                    items.addElement(new SoftKey(Strings.itemsMenuLabel(), new GeneralMenuAction(screen)));
                    if (UnitManager.isLocalTurn()) {
                        items.addElement(new SoftKey(Strings.chatLabel(), new TurnMenuAction(screen)));
                    }
                    if (UnitManager.isLocalTurn()) {
                        items.addElement(new SoftKey(Strings.freeCameraLabel(), new TurnOptionAction(screen)));
                    }
                    // Limited turn needs the player's turn, no tutorial, no bullet in flight, a
                    // unit that allows it and limited turns left.
                    if (UnitManager.isLocalTurn() && !tutorialActive && !BulletSpawner.active && UnitManager.getLocal().myTurn && screen.limitedTurnsLeft > 0) {
                        items.addElement(new SoftKey(Strings.skipTurnLabel(), new LimitedTurnAction(screen)));
                    }
                    items.addElement(new SoftKey(Strings.leaveBattleLabel(), new ClosingMenuAction(screen)));
                    GameCanvas.listMenu.open(items);
                    BaseScreen.clearKeys();
                    return;
                }
                // Key 6 returns to the scroll view.
                if (BaseScreen.keyDown[6]) {
                    Camera.mode = 0;
                    BaseScreen.clearKeys();
                }
                // updateLocal runs only in mode 1, so in any other nonzero mode the local unit
                // gets no control input from here.
                if (Camera.mode == 1) {
                    UnitManager.updateLocal();
                }
            }
        } else {
            // With text in the chat line, keys 4 and 5 send it and key 6 deletes one character.
            // Text reaches the chat line through onKeyPressed.
            if (BaseScreen.keyDown[4] || BaseScreen.keyDown[5]) {
                // A send during the cooldown is dropped and the line is emptied. The cooldown
                // takes the frames left on the message timer, which addMessage has just made
                // positive; with an empty queue that is 90 frames.
                if (messageCooldown == 0) {
                    String message = GameCanvas.roomScreen.chatField.getText();
                    Network.getInstance().sendChat(message);
                    GameCanvas.roomScreen.chatField.setText("");
                    // The sender's own line goes into the local queue under the local player's id.
                    addMessage(TerrainMidlet.player.id, message);
                    messageCooldown = messageTimer;
                } else {
                    GameCanvas.roomScreen.chatField.setText("");
                }
                BaseScreen.clearKeys();
            }
            if (BaseScreen.keyDown[6]) {
                GameCanvas.roomScreen.chatField.backspace();
                BaseScreen.clearKeys();
            }
        }
    }

    /**
     * Does nothing until a match has set up the spawner and the local unit. The info text is shown
     * between beginStateRequest and endStateRequest.
     */
    public static void sendStatus() {
        if (bulletSpawner != null && UnitManager.units != null && UnitManager.units[localSlot] != null) {
            Network.getInstance().beginStateRequest();
            GameCanvas.showInfo(Strings.statusText());
            Network.getInstance().endStateRequest();
        }
    }

    /**
     * Per-frame step, in this order: tutorial checks, chat timers, world objects, turn timer,
     * frame counter, then the result animation.
     */
    public final void update() {
        if (tutorialActive) {
            GameScreen screen = this;
            // Each phase waits for its condition, then sets tutorialPhase to -1, which matches no
            // case. Its message and action are therefore raised once, and no check runs until
            // tutorialPhase gets a new value.
            switch (tutorialPhase) {
                case 0:
                    if (!UnitManager.units[0].falling) {
                        tutorialPhase = -1;
                        GameCanvas.showMessageWithAction(Strings.tutorialPhaseZeroText(), new TutorialPhaseZeroAction(screen));
                        break;
                    }
                    break;
                case 1:
                    // Phase 1 waits until unit 0 has taken more than 20 walk steps.
                    if (UnitManager.units[0].walkSteps > 20) {
                        tutorialPhase = -1;
                        GameCanvas.showMessageWithAction(Strings.tutorialPhaseOneText(), new ShowBuyPromptAction(screen));
                        break;
                    }
                    break;
                case 2:
                    // Phase 2 waits until unit 1's posY passes 514.
                    if (UnitManager.units[1].posY > 514) {
                        tutorialPhase = -1;
                        GameCanvas.showMessageWithAction(Strings.tutorialPhaseTwoText(), new SetStateThreeAction(screen));
                        break;
                    }
                    break;
                case 3:
                    // Phase 3 ends when the local unit stands exactly at x 100, or when either
                    // unit's posY passes Limits.bottom.
                    if (UnitManager.getLocal().posX == 100 || UnitManager.units[1].posY > Limits.bottom || UnitManager.getLocal().posY > Limits.bottom) {
                        tutorialPhase = -1;
                        GameCanvas.showMessageWithAction(Strings.tutorialPhaseThreeText(), new ResetGameAction(screen));
                        break;
                    }
            }
        }
        if (messageCooldown > 0) {
            messageCooldown--;
        }
        // The chat field is updated every frame, even when it is empty.
        GameCanvas.roomScreen.chatField.update();
        GameScreen screen = this;
        // When the head message's time runs out it is removed. The timer restarts only if another
        // message is waiting, so an empty queue leaves it at 0 until the next addMessage starts
        // it.
        if (messageTimer > 0) {
            screen.messageTimer--;
            if (screen.messageTimer == 0) {
                if (screen.messages.size() > 0) {
                    screen.messages.removeElementAt(0);
                }
                if (screen.messages.size() > 0) {
                    screen.messageTimer = screen.messageDelay;
                }
            }
        }
        // World objects advance in a fixed order: camera, bullets, obstacles, units, then widgets
        // and effects.
        camera.update();
        bulletSpawner.update();
        Limits.updateObstacles();
        UnitManager.tickUnits();
        WidgetList widgetList = widgets;
        // The size is re-read on each pass, so an item added during this loop is also updated in
        // the same frame.
        for (int i = 0; i < widgetList.items.size(); i++) {
            ((Widget) widgetList.items.elementAt(i)).update();
        }
        for (int i2 = 0; i2 < effects.size(); i2++) {
            ((Effect) effects.elementAt(i2)).update();
        }
        // Counts down one step per elapsed second of wall-clock time, and stops at zero.
        if (turnTimer.running && turnTimer.secondsLeft > 0) {
            // For example, with startTime 5000 and a frame at 6020, one second is taken and
            // startTime moves to 6020, so the 20 ms past the full second is dropped.
            turnTimer.lastTime = System.currentTimeMillis();
            if (turnTimer.lastTime - turnTimer.startTime >= 1000) {
                turnTimer.secondsLeft--;
                // When the timer reaches zero, the selected unit's active item is cancelled.
                if (turnTimer.secondsLeft == 0) {
                    if (UnitManager.getSelected() != null && UnitManager.getSelected().currentItem != -1) {
                        UnitManager.getSelected().currentItem = -1;
                    }
                } else {
                    turnTimer.startTime = turnTimer.lastTime;
                }
            }
        }
        // Wrapping at this point keeps the counter between 0 and 10000.
        frameCounter++;
        if (frameCounter > 10000) {
            frameCounter = 0;
        }
        // The amount line climbs one pixel per frame from mid-screen. Once resultY drops under 50,
        // it settles 15 pixels above mid-screen. With a screen height of 320, it goes from 160 to
        // 49 over 111 frames, then stays at 145.
        if (amountRising) {
            resultY--;
            if (resultY < 50) {
                amountRising = false;
                resultY = (BaseScreen.screenHeight / 2) - 15;
            }
        }
    }

    /**
     * Queues a note of a gain or loss for the unit with this id: 25 gives " +25~", -10 gives "
     * -10~" and 0 gives " 0~". An id with no unit on the field is ignored.
     */
    public final void addDeltaMessage(int amount, int id) {
        // findSlot gives -1 for an id in no slot, so it is tested before it is used as an index.
        int slot = UnitManager.findSlot(id);
        if (UnitManager.units != null && slot >= 0 && UnitManager.units[slot] != null) {
            if (amount > 0) {
                addMessage(id, new StringBuffer(" +").append(amount).append("~").toString());
            } else {
                addMessage(id, new StringBuffer(" ").append(amount).append("~").toString());
            }
        }
    }

    /**
     * Stops the turn timer and starts the amount animation. Code 0 ends every turn with the
     * neutral text. Any other code sets the text only when the local unit exists: 1 gives the
     * first team's text and anything else the second's; otherwise resultText keeps its old value.
     */
    public final void showResult(byte code, byte points, int amount) {
        resultPoints = points;
        resultAmount = amount;
        resultY = BaseScreen.screenHeight / 2;
        amountRising = true;
        turnTimer.running = false;
        if (code == 0) {
            resultText = Strings.neutralResultText();
            UnitManager.endAllTurns();
        } else if (UnitManager.units[localSlot] != null) {
            if (code == 1) {
                resultText = Strings.firstTeamResultText();
            } else {
                resultText = Strings.secondTeamResultText();
            }
            // The winning team celebrates: endTurnsAndCelebrate(true) picks the first team, false
            // the second.
            UnitManager.endTurnsAndCelebrate(code == 1);
        }
    }

    /**
     * Draws the world layers under the camera translation, from backdrop up to effects, then the
     * HUD at camera-relative spots. After the translation is reset, it draws the screen-fixed
     * parts: camera-mode arrows, chat line, messages and soft keys.
     */
    public final void paint(Graphics g) {
        WidgetList widgetList;
        // Camera.apply applies the world translation, because later drawing adds Camera.x/y and the
        // code undoes the translation at the end.
        Camera.apply(g);
        Limits.paintBackdrop(g);
        Limits.paintObstacles(g);
        if (showOverlay) {
            Dimmer.fill(g, Camera.x, Camera.y, BaseScreen.screenWidth, BaseScreen.screenHeight);
        }
        UnitManager.drawUnits(g);
        bulletSpawner.paint(g);
        widgetList = widgets;
        for (int i = 0; i < widgetList.items.size(); i++) {
            ((Widget) widgetList.items.elementAt(i)).paint(g);
        }
        // When the map has a front layer, it covers units, bullets and widgets, but effects are
        // still drawn on top of it.
        if (Limits.hasSurface) {
            Limits.paintFrontLayer(g);
        }
        for (int i2 = 0; i2 < effects.size(); i2++) {
            ((Effect) effects.elementAt(i2)).paint(g);
        }
        // In alert state 2, a 10-pixel red border flashes: it shows on two frames and is hidden on
        // the next two.
        if (Camera.alertState == 2 && ((frameCounter / 2) % 2) == 0) {
            g.setColor(16711680);
            g.fillRect(Camera.x, Camera.y, BaseScreen.screenWidth, 10);
            g.fillRect(Camera.x, (Camera.y + BaseScreen.screenHeight) - 10, BaseScreen.screenWidth, 10);
            g.fillRect(Camera.x, Camera.y, 10, BaseScreen.screenHeight);
            g.fillRect((Camera.x + BaseScreen.screenWidth) - 10, Camera.y, 10, BaseScreen.screenHeight);
        }
        // The countdown is hidden in the tutorial and while the timer is stopped.
        if (!tutorialActive) {
            FrameTimer timer = turnTimer;
            if (timer.running) {
                Fonts.large.drawString(g, Integer.toString(timer.secondsLeft), (Camera.x + BaseScreen.screenWidth) - 16, Camera.y + 2, 2);
            }
        }
        int cx = Camera.x + (BaseScreen.screenWidth / 2);
        int cy = Camera.y;
        // Frame 1 of the gauge is drawn whole; frame 0 is drawn only through the clip set below.
        windSprite.drawFrame(1, cx - 24, cy + 4, 0, 0, g);
        // animFrame cycles 0, 1, 2, changing every two frames, so the fill edge moves by up to two
        // pixels.
        int animFrame = (frameCounter / 2) % 3;
        // The clip shows a strip of the wind gauge whose width grows with the wind. It
        // extends right from centre for positive values and left for negative ones. For example,
        // wind 50 with animFrame 1 gives 50/10+1+2 = 8 pixels.
        if (wind > 0) {
            g.setClip(cx, cy + 4, (wind / 10) + animFrame + 2, 16);
        } else {
            g.setClip(cx - (animFrame + (((-wind) / 10) + 2)), cy + 4, (((-wind) / 10) + animFrame) + 2, 16);
        }
        if (wind != 0) {
            windSprite.drawFrame(0, cx - 24, cy + 4, 0, 0, g);
        }
        // The clip is widened again but still starts at cy+4, so anything drawn above that line is
        // cut until the next setClip.
        g.setClip(Camera.x, cy + 4, BaseScreen.screenWidth, BaseScreen.screenHeight);
        // The item grid sits in a 36-pixel strip starting just above mid-screen, with the left and
        // right key labels in the bottom corners.
        if (selecting) {
            int gridX = Camera.x + (GameCanvas.halfWidth - 27);
            int gridY = Camera.y + GameCanvas.halfHeight;
            g.setColor(16777014);
            g.fillRect(Camera.x, gridY - 1, GameCanvas.screenWidth, 36);
            ShopItem.drawGrid(g, UnitManager.getLocal().itemSlots, selectedItem, gridX, gridY);
            Fonts.regular.drawString(g, Strings.leftKeyLabel(), Camera.x + 5, Camera.y + GameCanvas.screenHeight - Fonts.regular.getHeight() - 4, 0);
            Fonts.regular.drawString(g, Strings.rightKeyLabel(), Camera.x + GameCanvas.screenWidth - 5, Camera.y + GameCanvas.screenHeight - Fonts.regular.getHeight() - 4, 1);
        }
        // The menu and camera icons appear only when no list menu, dialog or item grid covers the
        // view. In mode 0 the camera icon blinks, drawn on counts 6 to 9 of every 10 frames.
        if (!(GameCanvas.listMenu.visible || GameCanvas.activeDialog != null || selecting)) {
            g.drawImage(Geometry.menuIcon, Camera.x + 2, (Camera.y + BaseScreen.screenHeight) - 10, 0);
            if (Camera.mode != 0 || (GameCanvas.frameCounter % 10) > 5) {
                g.drawImage(Geometry.camIcon, (Camera.x + BaseScreen.screenWidth) - 20, (Camera.y + BaseScreen.screenHeight) - 18, 0);
            }
        }
        int hudX;
        int hudY;
        // The power HUD is drawn only on the local player's turn.
        if (UnitManager.isLocalTurn()) {
            hudX = Camera.x + (BaseScreen.screenWidth >> 1);
            hudY = (Camera.y + BaseScreen.screenHeight) - 25;
            // The live power shows only in state 3; otherwise the bar is empty.
            byte power = UnitManager.getLocal().state == 3 ? UnitManager.getLocal().firstPower : 0;
            int lastPower = UnitManager.getLocal().lastPower;
            int moved = UnitManager.getLocal().walkSteps;
            // The walk bar sits left of centre and the power bar right of centre. Frames 1 and 3
            // are drawn whole; frames 0 and 2 are drawn only through the clips that follow.
            barSprite.drawFrame(1, (hudX - 53) - 10, hudY, 0, 0, g);
            barSprite.drawFrame(3, hudX + 10, hudY, 0, 0, g);
            // The walk bar shrinks as steps are used: 0 steps gives 49 pixels, 20 gives 24 and 40
            // gives 0.
            g.setClip(((hudX + 2) - 53) - 10, hudY, (40 - moved) * 49 / 40, 13);
            barSprite.drawFrame(0, (hudX - 53) - 10, hudY, 0, 0, g);
            // Power 30 fills all 49 pixels, so power 15 gives 24.
            g.setClip((hudX + 2) + 10, hudY, power * 49 / 30, 13);
            barSprite.drawFrame(2, hudX + 10, hudY, 0, 0, g);
            g.setClip(Camera.x, Camera.y, BaseScreen.screenWidth, BaseScreen.screenHeight);
            // A one-pixel line marks the last shot's power on the same scale; lastPower 30 puts it
            // 49 pixels into the bar.
            if (lastPower > 0) {
                g.setColor(16482175);
                g.drawLine(hudX + 2 + lastPower * 49 / 30 + 10, hudY + 2, hudX + 2 + lastPower * 49 / 30 + 10, (hudY + 2) + 9);
            }
            // A two-stage shot adds a second power bar 15 pixels higher, scaled and marked the
            // same way.
            if (UnitManager.getLocal().twoStageShot) {
                hudX = Camera.x + (BaseScreen.screenWidth >> 1);
                hudY = ((Camera.y + BaseScreen.screenHeight) - 25) - 15;
                byte secondPower = UnitManager.getLocal().state == 3 ? UnitManager.getLocal().secondPower : 0;
                int lastSecondPower = UnitManager.getLocal().lastSecondPower;
                barSprite.drawFrame(3, hudX + 10, hudY, 0, 0, g);
                g.setClip((hudX + 2) + 10, hudY, secondPower * 49 / 30, 13);
                barSprite.drawFrame(2, hudX + 10, hudY, 0, 0, g);
                g.setClip(Camera.x, Camera.y, BaseScreen.screenWidth, BaseScreen.screenHeight);
                if (lastSecondPower > 0) {
                    g.setColor(16482175);
                    g.drawLine(hudX + 2 + lastSecondPower * 49 / 30 + 10, hudY + 2, hudX + 2 + lastSecondPower * 49 / 30 + 10, (hudY + 2) + 9);
                }
            }
            // hudX and hudY are reset because the second bar may have moved hudY.
            hudX = Camera.x + (BaseScreen.screenWidth >> 1);
            hudY = (Camera.y + BaseScreen.screenHeight) - 25;
            int angle = UnitManager.getLocal().angle;
            g.drawImage(angleImage, hudX, hudY, 17);
            // Angles of 90 and above are shown as 180 minus the angle, so aims mirrored about 90
            // read the same: 120 and 60 both read 60.
            Fonts.teamB.drawString(g, new StringBuffer().append(angle >= 90 ? 180 - angle : angle).toString(), hudX, hudY + 2, 2);
        }
        if (!resultText.equals("")) {
            Fonts.large.drawString(g, resultText, Camera.x + (BaseScreen.screenWidth / 2), Camera.y + 80, 3);
            // Non-negative points get a plus sign: 5 shows as ": +5" and 0 as ": +0", while -3
            // shows as ": -3" because the minus comes from the number.
            String line = resultPoints >= 0 ? new StringBuffer(String.valueOf(Strings.pointsLabel())).append(": +").toString() : new StringBuffer(String.valueOf(Strings.pointsLabel())).append(": ").toString();
            Fonts.regular.drawString(g, new StringBuffer(String.valueOf(line)).append(resultPoints).toString(), Camera.x + (BaseScreen.screenWidth / 2), Camera.y + 120, 3);
            // This line's y comes from resultY, so it rises while amountRising is set.
            Fonts.regular.drawString(g, new StringBuffer(String.valueOf(Strings.amountLabel())).append(": ").append(resultAmount).append("~").toString(), Camera.x + (BaseScreen.screenWidth / 2), Camera.y + resultY, 3);
        }
        // getSelected must be non-null here. Only the username is checked for null.
        String selectedName = UnitManager.getSelected().username;
        if (selectedName != null) {
            Fonts font = UnitManager.getSelected().onTeamA ? Fonts.teamA : Fonts.teamB;
            font.drawString(g, selectedName, (Camera.x + BaseScreen.screenWidth) - 16, Camera.y + 22, 2);
        }
        UnitManager.drawOffscreenMarkers(g);
        // Undoes the current translation, so everything after this is drawn in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (Camera.mode == 0) {
            Fonts.regular.drawString(g, Strings.cameraModeText(), GameCanvas.halfWidth, GameCanvas.halfHeight - 15, 2);
            // pulse is 2 on counts 5 to 9 of every 10 frames and 0 otherwise, nudging the four
            // edge arrows.
            int pulse = (GameCanvas.frameCounter % 10) > 4 ? 2 : 0;
            // The one arrow image is drawn four times: as loaded on the left, mirrored on the
            // right, and rotated at the top and bottom by the MIDP Sprite transform codes 5 and 6.
            g.drawImage(arrowImage, pulse, GameCanvas.halfHeight, 6);
            g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, GameCanvas.screenWidth - pulse, GameCanvas.halfHeight, 10);
            g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 5, GameCanvas.halfWidth, pulse + 25, 17);
            g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 6, GameCanvas.halfWidth, (GameCanvas.screenHeight - 30) - pulse, 33);
        }
        // The chat line is drawn only while it has text.
        if (!GameCanvas.roomScreen.chatField.getText().equals("")) {
            GameCanvas.roomScreen.chatField.paint(g);
        }
        // paintMessages draws under a full-screen clip.
        g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);
        paintMessages(g);
        // With a dialog open, the soft key bar is drawn over everything else.
        if (GameCanvas.activeDialog != null) {
            BaseScreen.drawSoftKeyBar(g);
        }
    }

    /**
     * Key presses reach the chat field only outside the scroll view and with no dialog open. The
     * base handling then runs for every key.
     */
    public final void onKeyPressed(int key) {
        if (GameCanvas.activeDialog == null && Camera.mode != 0) {
            GameCanvas.roomScreen.chatField.keyPressed(key);
        }
        super.onKeyPressed(key);
    }

    public static void setWind(int value) {
        wind = value;
    }

    public final void show() {
        super.show();
    }

    /**
     * Prefixes the sender's room name, so name P1 with text hi gives "P1: hi". The timer starts
     * only when none is running, so queued lines each wait their turn.
     */
    public final void addMessage(int id, String text) {
        messages.addElement(new StringBuffer(String.valueOf(GameCanvas.roomScreen.getPlayerName(id))).append(": ").append(text).toString());
        if (messageTimer == 0) {
            messageTimer = messageDelay;
        }
    }

    /**
     * Slides the head message in from the right: x starts at the screen width and is halved once
     * per elapsed frame, up to ten times. With a width of 240, x is 240 on the first frame, then
     * 120, then 60, and 0 from the eighth frame on.
     */
    private void paintMessages(Graphics g) {
        if (messages.size() != 0) {
            String message = (String) messages.elementAt(0);
            int shrink = messageDelay - messageTimer;
            if (shrink > 10) {
                shrink = 10;
            }
            int x = GameCanvas.screenWidth;
            for (int i = 0; i < shrink; i++) {
                x >>= 1;
            }
            Fonts.regular.drawString(g, message, x + 3, GameCanvas.screenHeight - 14, 0);
        }
    }

    /**
     * The boolean is not read; the grid opens with the cursor where it was last left.
     */
    static void openItemGrid(GameScreen gameScreen, boolean value) {
        gameScreen.selecting = true;
    }
}
