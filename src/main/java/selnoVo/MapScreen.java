/*
 * Map picker: a strip of 34 map previews scrolls along the bottom of the screen while a crosshair
 * cursor glides over an island overview to the region marker of the selected map. Left and right
 * keys change selectedMap with wraparound and set a scroll step; update then eases both the
 * preview strip and the cursor toward their targets each frame, and updateScene moves the camera,
 * drifts the scenery and bobs the cursor arrows. All state is static, so every instance shares it
 * and it survives between visits. confirmSelection sends the selected map index to the server.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Fonts;
import unnamed.Network;
import unnamed.Scenery;
import unnamed.SoftKey;
import unnamed.Strings;

public final class MapScreen extends BaseScreen {

    /**
     * Horizontal centre of each preview on screen; previews are drawn centred on these values, and
     * the whole array shifts together while scrolling.
     */
    private static int[] previewX;
    private static int screenMidX;

    private static Image cursorArrow;
    private static Image overviewImage = GameScreen.islandMapImage;
    private static Image regionMarkers = GameScreen.curMapPosImage;

    private static int[] regionOfMap;
    private static int mapCount;
    private static int[] regionX;
    private static int[] regionY;
    private static int previewSpacing;
    private static int previewWidth;
    private static int previewHeight;

    /**
     * Per-frame shift added to every preview while scrolling is true; its sign points toward the
     * centre and it halves after each frame.
     */
    private static int scrollVelocity;
    private static boolean scrolling;
    private static int selectedMap;
    private static int[] sceneryType;
    private static int[] sceneryX;
    private static int[] sceneryY;
    private static String[] regionNames;

    private static int cursorX;
    private static int cursorY;

    private static int drawMode;
    private static int cursorTick;
    private static int enemyTick;
    private static int moveMargin;
    private static int cursorRadius;
    private static int moveCounter;

    static {
        cursorArrow = GameScreen.arrowImage;
        String[] rankNames = {"C\u00fa V\u1ecd", "\u0110\u1ea1i B\u00e0ng", "Ph\u01b0\u1ee3ng Ho\u00e0ng"};
        // Must match the length of regionOfMap, because selectedMap indexes both it and previewX.
        mapCount = 34;
        selectedMap = 0;
        previewX = new int[mapCount];
        // Previews sit 100 pixels apart centre to centre, 20 more than their 80-pixel width, which
        // leaves gaps between them.
        previewSpacing = 100;
        previewWidth = 80;
        previewHeight = 50;
        scrolling = false;
        // Only ten regions have names and positions, so regionX and regionY hold ten entries while
        // there are 34 selectable maps.
        regionNames = new String[] {"Th\u00e0nh ph\u1ed1 b\u0103ng", "B\u1ebfn c\u1ea3ng", "Ngo\u00e0i kh\u01a1i",
                "B\u1edd bi\u1ec3n", "C\u0103n c\u1ee9 th\u00e9p", "N\u00fai tuy\u1ebft", "\u0110\u1ed3ng c\u1ecf",
                "Hoang m\u1ea1c", "Th\u00e0nh ph\u1ed1 r\u00eau", "Ng\u00f4i \u0111\u1ec1n c\u1ed5"};
        // map index -> index of the region marker on the overview image
        regionOfMap = new int[] {0, 0, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7, 7,
                8, 8, 8, 8, 9, 9, 9};
        regionX = new int[regionNames.length];
        regionY = new int[regionNames.length];
        drawMode = 0;
        enemyTick = 0;
        cursorTick = 0;
        // How far the camera may travel past each edge of the overview image.
        moveMargin = 80;
        moveCounter = 16;
        cursorRadius = 16;
    }

    /**
     * Region marker positions, in overview-image pixels, are written on every construction and
     * must be set before the cursor is placed on region 0 below.
     */
    public MapScreen() {
        regionY[0] = 36;
        regionX[0] = 74;
        regionY[1] = 135;
        regionX[1] = 120;
        regionY[2] = 152;
        regionX[2] = 88;
        regionY[3] = 153;
        regionX[3] = 45;
        regionY[4] = 82;
        regionX[4] = 133;
        regionY[5] = 36;
        regionX[5] = 98;
        regionY[6] = 70;
        regionX[6] = 41;
        regionY[7] = 103;
        regionX[7] = 84;
        regionY[8] = 70;
        regionX[8] = 88;
        regionY[9] = 105;
        regionX[9] = 33;

        // The camera this creates is the one that show and updateScene later move and update.
        GameScreen.camera = new Camera();
        cursorX = regionX[0];
        cursorY = regionY[0];
        // Previews start at x 0, 100, 200 and onward; the middle one is then selected and the
        // strip scrolls until it reaches the screen centre.
        for (int i = 0; i < mapCount; i++) {
            previewX[i] = i * previewSpacing;
        }
        screenMidX = screenWidth >> 1;
        // With 34 maps this selects index 17, whose preview starts at 1700; on a 240-pixel-wide
        // screen the first step is (120 - 1700) / 2 = -790.
        selectedMap = mapCount / 2;
        scrollVelocity = (screenMidX - previewX[selectedMap]) / 2;
        scrolling = true;
        // The scenery arrays are static, so their positions persist across instances and are only
        // set once.
        if (sceneryX == null) {
            sceneryType = new int[] { 0, 1, 1 };
            sceneryX = new int[] { -50, 100, 190 };
            sceneryY = new int[] { -20, 0, 130 };
        }
        middleSoftKey = new SoftKey(Strings.confirmLabel(), new MenuAction(this));
        rightSoftKey = new SoftKey(Strings.backLabel(), new ResumeAction(this));
    }

    /**
     * Centres the camera 15 pixels right of the cursor before the base show runs.
     */
    public final void show() {
        GameScreen.camera.moveTo(cursorX + 15, cursorY);
        super.show();
    }

    /**
     * Shows a cancelable waiting message, sends the selected index as a one-byte map id and then
     * shows the map-selected info.
     */
    protected static void confirmSelection() {
        GameCanvas.showCancelable(Strings.waitingText());
        if (selectedMap >= 34) {
            return;
        }
        byte mapId = 0;
        if ((mapId = (byte) selectedMap) == -1) {
            return;
        }
        Network.getInstance().selectMap(mapId);
        GameCanvas.showInfo(Strings.mapSelectedText());
    }

    public final void paint(Graphics g) {
        int x = 0;
        int y = 0;
        g.setColor(0x55A1F6);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // Everything up to Camera.restore is drawn in world coordinates offset by the camera; the
        // preview strip after it is drawn in screen coordinates.
        Camera.apply(g);
        g.drawImage(overviewImage, x, y, 0);
        for (int i = 0; i < regionX.length; i++) {
            int spriteY = 0;
            // Only the marker of the selected map's region blinks, using the second 8-pixel row of
            // the marker image on frames 3 and 4 of every five.
            if (i == regionOfMap[selectedMap]) {
                if (GameCanvas.frameCounter % 5 >= 3) {
                    spriteY = 8;
                }
            }
            g.drawRegion(regionMarkers, 0, spriteY, 8, 8, 0, x + regionX[i], y + regionY[i], 3);
        }
        for (int i = 0; i < sceneryX.length; i++) {
            Scenery.drawObject(sceneryType[i], sceneryX[i], sceneryY[i], g);
        }
        /* PlayerCursor */
        g.setColor(0xFF00);
        // The cursor circle's radius is cursorRadius, and the crosshair lines begin at its edge and
        // reach a full screen width or height outward.
        g.drawArc(cursorX - cursorRadius, cursorY - cursorRadius, cursorRadius << 1, cursorRadius << 1, 0, 360);
        g.drawLine(cursorX + cursorRadius, cursorY, cursorX + screenWidth, cursorY);
        g.drawLine(cursorX - cursorRadius, cursorY, cursorX - screenWidth, cursorY);
        g.drawLine(cursorX, cursorY + cursorRadius, cursorX, cursorY + screenHeight);
        g.drawLine(cursorX, cursorY - cursorRadius, cursorX, cursorY - screenHeight);
        // The four arrows sit 10 pixels beyond the circle plus cursorTick, so they bob outward by
        // 0 to 4 pixels; the lower one is drawn unrotated and the others with the 180, 90 and 270
        // degree transforms.
        g.drawImage(cursorArrow, cursorX, cursorY + cursorRadius + 10 + cursorTick, 3);
        g.drawRegion(cursorArrow, 0, 0, 9, 8, 3, cursorX, cursorY - cursorRadius - 10 - cursorTick, 3);
        g.drawRegion(cursorArrow, 0, 0, 9, 8, 5, cursorX - cursorRadius - 10 - cursorTick, cursorY, 3);
        g.drawRegion(cursorArrow, 0, 0, 9, 8, 6, cursorX + cursorRadius + 10 + cursorTick, cursorY, 3);
        Camera.restore(g);
        y = screenHeight - 50;
        for (int i = 0; i < mapCount; i++) {
            // Only previews whose x lies within the visible window, plus one preview width, are
            // drawn.
            if (previewX[i] >= -previewWidth && previewX[i] <= screenWidth + previewWidth) {
                if (i == selectedMap) {
                    g.setColor(0xFFE328);
                    // A yellow frame 5 pixels wider than the preview on every side marks the
                    // selection, and the selected map's number, counted from 1, and its name are
                    // drawn near the top.
                    g.fillRect(previewX[i] - (previewWidth >> 1) - 5, y - (previewHeight >> 1) - 5, previewWidth + 10, previewHeight + 10);
                    Fonts.small.drawString(g, (selectedMap + 1) + ". " + Limits.mapNames[selectedMap] , screenWidth >> 1, 10, 2 );
                }
                g.setColor(0x00FFFFFF);
                g.fillRect(previewX[i] - (previewWidth >> 1) + 1, y - (previewHeight >> 1) + 1, previewWidth - 2, previewHeight - 2);
                g.drawImage(GameController.mapPreviews[i], previewX[i], y, 3);
                g.drawImage(GameController.previewFrame, previewX[i], y, 3);
            }
        }
        super.paint(g);
    }

    public final void processKeys() {
        super.processKeys();
        // Key index 2 or navLeft moves left and index 3 or navRight moves right; both wrap between
        // 0 and 33.
        if (keyDown[2] || navLeft) {
            scrolling = true;
            selectedMap--;
            if (selectedMap < 0) {
                selectedMap = mapCount - 1;
            }
            // The scroll step is half the distance needed to bring the selected preview to the
            // screen centre; update halves it again on every frame.
            scrollVelocity = (screenMidX - previewX[selectedMap]) / 2;
        }
        if (keyDown[3] || navRight) {
            scrolling = true;
            selectedMap++;
            if (selectedMap >= mapCount) {
                selectedMap = 0;
            }
            scrollVelocity = (screenMidX - previewX[selectedMap]) / 2;
        }
        // Clearing the keys makes each press move the selection by exactly one map.
        clearKeys();
    }

    public final void update() {
        // Each frame moves half the remaining distance using an arithmetic shift, e.g. from 120
        // toward 74: 97, 85, 79, 76, 75, 74.
        if (cursorX != regionX[regionOfMap[selectedMap]]) {
            cursorX += regionX[regionOfMap[selectedMap]] - cursorX >> 1;
        }
        if (cursorY != regionY[regionOfMap[selectedMap]]) {
            cursorY += regionY[regionOfMap[selectedMap]] - cursorY >> 1;
        }
        // Only map 0 has an index equal to its region index, so for every other selection the
        // camera re-centres on the moving cursor each frame.
        if (selectedMap != regionOfMap[selectedMap]) {
            GameScreen.camera.moveTo(cursorX + 15, cursorY);
        }
        updateScene(true, true, true);
        // Continuing the 240-pixel example, preview 17 moves 1700, 910, 515, 318, 220, 171, 147,
        // 135, 129, 126, 125 as the step halves toward zero.
        if (scrolling) {
            if (previewX[selectedMap] != screenMidX) {
                for (int i = 0; i < mapCount; i++) {
                    previewX[i] += scrollVelocity;
                }
                scrollVelocity = scrollVelocity / 2;
                // When halving reaches zero, a step of 1 or -1 toward the centre finishes the
                // approach one pixel per frame, e.g. from 125 down to 120.
                if (scrollVelocity == 0) {
                    if (previewX[selectedMap] > screenMidX) {
                        scrollVelocity = -1;
                        return;
                    }
                    scrollVelocity = 1;
                    return;
                }
            } else {
                scrolling = false;
            }
        }
    }

    /**
     * Shared per-frame scene update: the camera advances within the overview bounds, scenery
     * drifts left, and cursorTick cycles from 0 to 4.
     */
    public static void updateScene(boolean refresh, boolean moveClouds, boolean animateCursor) {
        GameScreen.camera.update();
        // The bounds extend moveMargin pixels beyond the overview image's width and height on each
        // side.
        Camera.setBounds(0 - moveMargin, 0 + overviewImage.getWidth() + moveMargin, 0 - moveMargin, 0 + overviewImage.getHeight() + moveMargin);
        if (moveClouds) {
            for (int i = 0; i < sceneryX.length; i++) {
                sceneryX[i]--;
                // Scenery that passes x -200 re-enters 50 pixels past the right edge, so the
                // objects loop continuously.
                if (sceneryX[i] < -200) {
                    sceneryX[i] = screenWidth + 50;
                }
            }
        }
        if (animateCursor) {
            if (++cursorTick > 4) {
                cursorTick = 0;
            }
        }
    }
}
