/*
 * Base for the game's screens: it holds the three soft keys a screen shows, draws the soft-key bar
 * with their labels, and keeps the static input state that all screens share. Key presses arrive
 * through onKeyPressed as flags in keyDown and the nav flags, and pointer events arrive through
 * pressPointer, movePointer and releasePointer. processKeys then turns a select press, a soft-key
 * press or an armed tap on the bar into the matching SoftKey action. show and showNext call
 * clearKeys before switching GameCanvas.currentScreen, so input from the previous screen is
 * dropped. The static initializer reads Fonts.regular and GameScreen.popupRoundImage, so both must
 * be ready before the class is first touched.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Fonts;
import unnamed.SoftKey;

public abstract class BaseScreen {
    /**
     * Screen size in pixels, used for the clip in paint and for the soft-key hit regions and bar;
     * nothing in this class assigns it.
     */
    public static int screenWidth;

    public static int screenHeight;

    public static final int menuRowHeight;

    /**
     * Soft keys drawn by paint and fired by processKeys; a null key shows no label and does
     * nothing.
     */
    public SoftKey leftSoftKey;

    public SoftKey middleSoftKey;

    public SoftKey rightSoftKey;

    /**
     * One flag per key: 0 to 3 are up, down, left and right, 4 is select, 5 the left soft key, 6
     * the right soft key, 7 to 15 digits 1 to 9 and 16 digit 0, as onKeyPressed fills it.
     */
    public static boolean[] keyDown;

    /**
     * Same size as keyDown; clearKey and clearKeys reset the matching entry to false together with
     * keyDown.
     */
    public static boolean[] keyHandled;

    private static int pointerX;

    private static int pointerY;

    /**
     * pointerHeld means a pointer position is stored. tapArmed means that position has not yet been
     * used by a soft-key hit test.
     */
    private static boolean pointerHeld;

    private static boolean tapArmed;

    /**
     * Width and height of each soft-key hit region, set once in the static initializer.
     */
    private static int softKeyWidth;

    private static int softKeyHeight;

    /**
     * Corner tiles for drawFrame: one cornerSize wide and four corners tall, stacked top to
     * bottom.
     */
    private static Image frameCorners;

    public static boolean isNxPlatform;

    public static BaseScreen nextScreen;

    /**
     * Direction flags set together with keyDown[0] to keyDown[3]; only clearKeys resets them, and
     * clearKey leaves them set.
     */
    public static boolean navUp;

    public static boolean navDown;

    public static boolean navLeft;

    public static boolean navRight;

    /**
     * Pointer flags: a release counts as up and a press as down (MenuScreen and the menus read
     * them like keyDown[0] and keyDown[1]). Taps on the soft-key bar set neither. Cleared with the
     * keys.
     */
    public static boolean pointerUp;

    public static boolean pointerDown;

    public BaseScreen() {
        System.getProperty("microedition.platform").indexOf("RIM");

        BaseScreen.isNxPlatform = System.getProperty("microedition.platform").indexOf("NX") == 0;
    }

    public void paint(Graphics g) {
        // Removes any translation left on g so drawing starts at the screen origin, then clips to
        // the full screen before the bar and labels are drawn.
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        g.setClip(0, 0, BaseScreen.screenWidth, BaseScreen.screenHeight);

        BaseScreen.drawSoftKeyBar(g);

        // Soft key labels are hidden while a dialog or the popup menu is shown
        if (GameCanvas.activeDialog == null && !GameCanvas.popupMenu.visible) {
            if (leftSoftKey != null) {
                // Labels sit 3 pixels above the bottom edge: the left one at x 5, the middle one
                // at half the width and the right one 5 pixels in from the right edge.
                Fonts.regular.drawString(g, leftSoftKey.label, 5, GameCanvas.screenHeight - Fonts.regular.getHeight() - 3, 0);
            }

            if (middleSoftKey != null) {
                Fonts.regular.drawString(g, middleSoftKey.label, GameCanvas.halfWidth, GameCanvas.screenHeight - Fonts.regular.getHeight() - 3, 2);
            }

            if (rightSoftKey != null) {
                Fonts.regular.drawString(g, rightSoftKey.label, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - Fonts.regular.getHeight() - 3, 1);
            }
        }
    }

    public static void fillBackground(Graphics g) {
        g.setColor(6606845);

        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public void update() {
    }

    public final boolean isCurrent() {
        if (GameCanvas.currentScreen == this) {
            return true;
        }

        return false;
    }

    /**
     * Checks middle, left and right in that order, and each fires when its key flag is set or an
     * armed tap lands in its bar region. The flag is cleared before the action runs, so one press
     * fires once. Because || stops early, a set key flag leaves an armed tap for the checks that
     * follow.
     */
    public void processKeys() {
        if (BaseScreen.keyDown[4] || BaseScreen.isSoftKeyPressed((byte) 2)) {
            BaseScreen.keyDown[4] = false;

            // A soft key without an action still uses up the press.
            if (middleSoftKey != null && middleSoftKey.action != null) {
                middleSoftKey.action.perform();
            }
        }

        if (BaseScreen.keyDown[5] || BaseScreen.isSoftKeyPressed((byte) 0)) {
            BaseScreen.keyDown[5] = false;

            if (leftSoftKey != null && leftSoftKey.action != null) {
                leftSoftKey.action.perform();
            }
        }

        if (BaseScreen.keyDown[6] || BaseScreen.isSoftKeyPressed((byte) 1)) {
            BaseScreen.keyDown[6] = false;

            if (rightSoftKey != null && rightSoftKey.action != null) {
                rightSoftKey.action.perform();
            }
        }
    }

    public static void clearKeys() {
        // Resets all 17 entries in both arrays, plus the direction and pointer flags; show and
        // showNext call it so a press made on the old screen is not seen by the new one.
        for (byte i = 0; i < BaseScreen.keyDown.length; i++) {
            BaseScreen.keyHandled[i] = false;

            BaseScreen.keyDown[i] = BaseScreen.keyHandled[i];
        }

        BaseScreen.navUp = false;

        BaseScreen.navDown = false;

        BaseScreen.navLeft = false;

        BaseScreen.navRight = false;

        BaseScreen.pointerUp = false;

        BaseScreen.pointerDown = false;
    }

    public void show() {
        BaseScreen.clearKeys();

        GameCanvas.currentScreen = this;
    }

    /**
     * Unlike show, this records the given screen in nextScreen while still making this screen
     * current.
     */
    public void showNext(BaseScreen screen) {
        BaseScreen.nextScreen = screen;

        BaseScreen.clearKeys();

        GameCanvas.currentScreen = this;
    }

    public void onKeyPressed(int keyId) {
        new StringBuffer("key= ").append(keyId).toString();

        // Each direction and select slot takes both a negative code and a small positive code, and
        // directions also set their nav flag. Codes 48 to 57, the character codes of digits 0 to
        // 9, go to slot 16 and slots 7 to 15; for example, code 53 sets keyDown[11]. Unlisted
        // codes change nothing.
        switch (keyId) {
            case -1:
            case 1:
                BaseScreen.keyDown[0] = true;
                BaseScreen.navUp = true;
                break;

            case -2:
            case 6:
                BaseScreen.keyDown[1] = true;
                BaseScreen.navDown = true;
                break;

            case -3:
            case 2:
                BaseScreen.keyDown[2] = true;
                BaseScreen.navLeft = true;
                break;

            case -4:
            case 5:
                BaseScreen.keyDown[3] = true;
                BaseScreen.navRight = true;
                break;

            case -5:
            case 10:
                BaseScreen.keyDown[4] = true;
                break;

            case -6:
                BaseScreen.keyDown[5] = true;
                break;

            case -7:
                BaseScreen.keyDown[6] = true;
                break;

            case 48:
                BaseScreen.keyDown[16] = true;
                break;

            case 49:
                BaseScreen.keyDown[7] = true;
                break;

            case 50:
                BaseScreen.keyDown[8] = true;
                break;

            case 51:
                BaseScreen.keyDown[9] = true;
                break;

            case 52:
                BaseScreen.keyDown[10] = true;
                break;

            case 53:
                BaseScreen.keyDown[11] = true;
                break;

            case 54:
                BaseScreen.keyDown[12] = true;
                break;

            case 55:
                BaseScreen.keyDown[13] = true;
                break;

            case 56:
                BaseScreen.keyDown[14] = true;
                break;

            case 57:
                BaseScreen.keyDown[15] = true;
                break;
        }
    }

    public static void clearKey(int keyId) {
        // Uses the same code-to-slot mapping as onKeyPressed, so -6 clears keyDown[5]; the nav
        // flags stay as they are and unknown codes do nothing.
        switch (keyId) {
            case -1:
            case 1:
                BaseScreen.keyHandled[0] = false;
                BaseScreen.keyDown[0] = BaseScreen.keyHandled[0];
                break;

            case -2:
            case 6:
                BaseScreen.keyHandled[1] = false;
                BaseScreen.keyDown[1] = BaseScreen.keyHandled[1];
                break;

            case -3:
            case 2:
                BaseScreen.keyHandled[2] = false;
                BaseScreen.keyDown[2] = BaseScreen.keyHandled[2];
                break;

            case -4:
            case 5:
                BaseScreen.keyHandled[3] = false;
                BaseScreen.keyDown[3] = BaseScreen.keyHandled[3];
                break;

            case -5:
            case 10:
                BaseScreen.keyHandled[4] = false;
                BaseScreen.keyDown[4] = BaseScreen.keyHandled[4];
                break;

            case -6:
                BaseScreen.keyHandled[5] = false;
                BaseScreen.keyDown[5] = BaseScreen.keyHandled[5];
                break;

            case -7:
                BaseScreen.keyHandled[6] = false;
                BaseScreen.keyDown[6] = BaseScreen.keyHandled[6];
                break;

            case 48:
                BaseScreen.keyHandled[16] = false;
                BaseScreen.keyDown[16] = BaseScreen.keyHandled[16];
                break;

            case 49:
                BaseScreen.keyHandled[7] = false;
                BaseScreen.keyDown[7] = BaseScreen.keyHandled[7];
                break;

            case 50:
                BaseScreen.keyHandled[8] = false;
                BaseScreen.keyDown[8] = BaseScreen.keyHandled[8];
                break;

            case 51:
                BaseScreen.keyHandled[9] = false;
                BaseScreen.keyDown[9] = BaseScreen.keyHandled[9];
                break;

            case 52:
                BaseScreen.keyHandled[10] = false;
                BaseScreen.keyDown[10] = BaseScreen.keyHandled[10];
                break;

            case 53:
                BaseScreen.keyHandled[11] = false;
                BaseScreen.keyDown[11] = BaseScreen.keyHandled[11];
                break;

            case 54:
                BaseScreen.keyHandled[12] = false;
                BaseScreen.keyDown[12] = BaseScreen.keyHandled[12];
                break;

            case 55:
                BaseScreen.keyHandled[13] = false;
                BaseScreen.keyDown[13] = BaseScreen.keyHandled[13];
                break;

            case 56:
                BaseScreen.keyHandled[14] = false;
                BaseScreen.keyDown[14] = BaseScreen.keyHandled[14];
                break;

            case 57:
                BaseScreen.keyHandled[15] = false;
                BaseScreen.keyDown[15] = BaseScreen.keyHandled[15];
                break;
        }
    }

    /**
     * Updates the stored position without arming a tap, so dragging alone never fires a soft key.
     */
    public static void movePointer(int x, int y) {
        if (!pointerHeld) {
            pointerHeld = true;
        }

        pointerX = x;

        pointerY = y;
    }

    /**
     * Same as movePointer, but also arms the position so a single later checkRegion call can
     * report a hit.
     */
    public static void pressPointer(int x, int y) {
        if (!pointerHeld) {
            pointerHeld = true;
        }

        pointerX = x;

        pointerY = y;

        tapArmed = true;

        // A press above the soft-key bar counts as pointerDown: with screenHeight 320 and
        // softKeyHeight 20, only y below 300 qualifies. A press on the bar only arms the tap.
        if (y < BaseScreen.screenHeight - BaseScreen.softKeyHeight) {
            BaseScreen.pointerDown = true;
        }
    }

    public static void releasePointer() {
        // Tests the last stored position rather than where the release happened, so a drag that
        // ends above the bar counts as up.
        if (pointerHeld && pointerY < BaseScreen.screenHeight - BaseScreen.softKeyHeight) {
            BaseScreen.pointerUp = true;
        }

        if (pointerHeld) {
            pointerHeld = false;
        }

        // Because the tap is disarmed here, isSoftKeyPressed must test it between press and
        // release, or it is lost.
        tapArmed = false;
    }

    /**
     * Returns true at most once for each armed tap, because a hit disarms tapArmed. A tap
     * outside the region stays armed for other regions.
     */
    private static boolean checkRegion(int x, int y, int width, int height) {
        if (!pointerHeld) {
            return false;
        }

        boolean hit = false;

        if (Geometry.pointInRect(pointerX, pointerY, x, y, width, height) && tapArmed) {
            hit = true;

            tapArmed = false;
        }

        return hit;
    }

    // keyType 0 = left soft key, 1 = right soft key, anything else = middle
    public static boolean isSoftKeyPressed(byte keyType) {
        if (keyType == 0) {
            // All three regions share the bar's top edge, screenHeight minus softKeyHeight.
            return BaseScreen.checkRegion(0, BaseScreen.screenHeight - BaseScreen.softKeyHeight, BaseScreen.softKeyWidth, BaseScreen.softKeyHeight);
        } else if (keyType == 1) {
            return BaseScreen.checkRegion(BaseScreen.screenWidth - BaseScreen.softKeyWidth, BaseScreen.screenHeight - BaseScreen.softKeyHeight, BaseScreen.softKeyWidth, BaseScreen.softKeyHeight);
        } else {
            // The middle region is centred because subtraction binds before the shift: with
            // screenWidth 240 and softKeyWidth 40, its left edge is (240 - 40) >> 1 = 100.
            return BaseScreen.checkRegion(BaseScreen.screenWidth - BaseScreen.softKeyWidth >> 1, BaseScreen.screenHeight - BaseScreen.softKeyHeight, BaseScreen.softKeyWidth, BaseScreen.softKeyHeight);
        }
    }

    public static void drawSoftKeyBar(Graphics g) {
        g.setColor(1133755);

        // The bar is a fixed 20 pixels tall, whatever softKeyHeight is, with a lighter line one
        // pixel below its top edge.
        g.fillRect(0, BaseScreen.screenHeight - 20, BaseScreen.screenWidth, 20);

        g.setColor(2263535);

        g.drawLine(0, BaseScreen.screenHeight - 19, BaseScreen.screenWidth, BaseScreen.screenHeight - 19);
    }

    public static void drawFrame(int x, int y, int width, int height, Graphics g) {
        // The corner size comes from the image width, so the edge insets and tiles follow the
        // corner image.
        int cornerSize = BaseScreen.frameCorners.getWidth();

        g.setColor(2276847);

        // Two overlapping fills form a cross that leaves the four corner squares for the tiles;
        // for cornerSize 8 and width 100, the first starts at x + 8 and is 84 wide.
        g.fillRect(x + cornerSize, y, width - (cornerSize << 1), height);

        g.fillRect(x, y + cornerSize, width, height - (cornerSize << 1));

        g.setColor(1144763);

        // The inner area, inset 3 pixels on each side, and the four edge lines share the second
        // colour.
        g.fillRect(x + 3, y + 3, width - 6, height - 6);

        g.drawLine(x + cornerSize, y, x + width - cornerSize, y);

        g.drawLine(x + cornerSize, y + height - 1, x + width - cornerSize, y + height - 1);

        g.drawLine(x, y + cornerSize, x, y + height - cornerSize);

        g.drawLine(x + width - 1, y + cornerSize, x + width - 1, y + height - cornerSize);

        // The corner image holds the four corners stacked vertically
        g.drawRegion(BaseScreen.frameCorners, 0, 0, cornerSize, cornerSize, 0, x, y, 0);

        // Tiles go clockwise from the top-left: row 0 top-left, row 1 top-right, row 2
        // bottom-right, row 3 bottom-left.
        g.drawRegion(BaseScreen.frameCorners, 0, cornerSize, cornerSize, cornerSize, 0, x + width - cornerSize, y, 0);

        g.drawRegion(BaseScreen.frameCorners, 0, cornerSize << 1, cornerSize, cornerSize, 0, x + width - cornerSize, y + height - cornerSize, 0);

        g.drawRegion(BaseScreen.frameCorners, 0, cornerSize * 3, cornerSize, cornerSize, 0, x, y + height - cornerSize, 0);
    }

    static {
        keyDown = new boolean[17];
        keyHandled = new boolean[17];
        // The hit width is the width of a sample string in the regular font, so it depends on the
        // loaded font.
        BaseScreen.softKeyWidth = Fonts.regular.getWidth("_TEXT_");
        // Menu rows and the soft-key hit height both use the font height plus 6 pixels.
        menuRowHeight = Fonts.regular.getHeight() + 6;
        BaseScreen.softKeyHeight = Fonts.regular.getHeight() + 6;
        // Reads GameScreen.popupRoundImage during class initialisation, so that image must be loaded
        // before BaseScreen is first used.
        BaseScreen.frameCorners = GameScreen.popupRoundImage;
    }
}
