package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Fonts;
import unnamed.Network;
import unnamed.Scenery;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * Map selection screen: an overview image with region markers, a bottom strip of map previews, and
 * a crosshair cursor that eases toward the marker of the selected map.
 */
public final class MapScreen extends BaseScreen {

    private static int[] nodeCenterX;
    private static int screenMidX;

    private static Image markerImage;
    private static Image nodeBackdrop = GameScreen.islandMapImage;
    private static Image pathSprites = GameScreen.curMapPosImage;

    private static int[] pathPointMap;
    private static int nodeCount;
    private static int[] nodeX;
    private static int[] nodeY;
    private static int nodeSpacing;
    private static int selectorWidth;
    private static int selectorHeight;

    private static int scrollVelocity;
    private static boolean coloring;
    private static int selectedNodeIndex;
    private static int[] enemyType;
    private static int[] enemyX;
    private static int[] enemyY;
    private static String[] nodeNames;

    private static int cursorX;
    private static int cursorY;

    private static int drawMode;
    private static int cursorTick;
    private static int enemyTick;
    private static int moveMargin;
    private static int moveSpeed;
    private static int moveCounter;

    static {
        markerImage = GameScreen.arrowImage;
        String[] rankNames = {"C\u00fa V\u1ecd", "\u0110\u1ea1i B\u00e0ng", "Ph\u01b0\u1ee3ng Ho\u00e0ng"};
        nodeCount = 34;
        selectedNodeIndex = 0;
        nodeCenterX = new int[34];
        nodeSpacing = 100;
        selectorWidth = 80;
        selectorHeight = 50;
        coloring = false;
        // Only ten regions have names and positions, so nodeX and nodeY hold ten entries while
        // there are 34 selectable maps.
        nodeNames = new String[] {"Th\u00e0nh ph\u1ed1 b\u0103ng", "B\u1ebfn c\u1ea3ng", "Ngo\u00e0i kh\u01a1i",
                "B\u1edd bi\u1ec3n", "C\u0103n c\u1ee9 th\u00e9p", "N\u00fai tuy\u1ebft", "\u0110\u1ed3ng c\u1ecf",
                "Hoang m\u1ea1c", "Th\u00e0nh ph\u1ed1 r\u00eau", "Ng\u00f4i \u0111\u1ec1n c\u1ed5"};
        // map index -> index of the region marker on the overview image
        pathPointMap = new int[] {0, 0, 1, 1, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7, 7,
                8, 8, 8, 8, 9, 9, 9};
        nodeX = new int[nodeNames.length];
        nodeY = new int[nodeNames.length];
        drawMode = 0;
        enemyTick = 0;
        cursorTick = 0;
        moveMargin = 80;
        moveCounter = 16;
        moveSpeed = 16;
    }

    public MapScreen() {
        nodeY[0] = 36;
        nodeX[0] = 74;
        nodeY[1] = 135;
        nodeX[1] = 120;
        nodeY[2] = 152;
        nodeX[2] = 88;
        nodeY[3] = 153;
        nodeX[3] = 45;
        nodeY[4] = 82;
        nodeX[4] = 133;
        nodeY[5] = 36;
        nodeX[5] = 98;
        nodeY[6] = 70;
        nodeX[6] = 41;
        nodeY[7] = 103;
        nodeX[7] = 84;
        nodeY[8] = 70;
        nodeX[8] = 88;
        nodeY[9] = 105;
        nodeX[9] = 33;

        GameScreen.camera = new Camera();
        cursorX = nodeX[0];
        cursorY = nodeY[0];
        // Previews sit 100 pixels apart, starting at x = 0; map 5 starts at 500.
        for (int i = 0; i < nodeCount; i++) {
            nodeCenterX[i] = i * nodeSpacing;
        }
        screenMidX = screenWidth >> 1;
        // Selection starts at map 17, and the first scroll step covers half the gap that brings
        // its preview to screen centre.
        selectedNodeIndex = nodeCount / 2;
        scrollVelocity = (screenMidX - nodeCenterX[selectedNodeIndex]) / 2;
        coloring = true;
        // The enemy arrays are static, so their positions persist across instances and are only
        // set once.
        if (enemyX == null) {
            enemyType = new int[] { 0, 1, 1 };
            enemyX = new int[] { -50, 100, 190 };
            enemyY = new int[] { -20, 0, 130 };
        }
        middleSoftKey = new SoftKey(Strings.confirmLabel(), new MenuAction(this));
        rightSoftKey = new SoftKey(Strings.backLabel(), new ResumeAction(this));
    }

    public final void show() {
        GameScreen.camera.moveTo(cursorX + 15, cursorY);
        super.show();
    }

    protected static void confirmSelection() {
        GameCanvas.showCancelable(Strings.waitingText());
        // Indexes of 34 or more are rejected before being narrowed to a byte for the network call.
        if (selectedNodeIndex >= 34) {
            return;
        }
        byte b = 0;
        if ((b = (byte) selectedNodeIndex) == -1) {
            return;
        }
        Network.getInstance().selectMap(b);
        GameCanvas.showInfo(Strings.mapSelectedText());
    }

    public final void paint(Graphics g) {
        int x = 0;
        int y = 0;
        g.setColor(0x55A1F6);
        g.fillRect(0, 0, screenWidth, screenHeight);
        Camera.apply(g);
        g.drawImage(nodeBackdrop, x, y, 0);
        for (int i = 0; i < nodeX.length; i++) {
            int s = 0;
            // The marker for the selected map's region alternates between two 8x8 sprite rows,
            // showing the second on 2 of every 5 frames.
            if (i == pathPointMap[selectedNodeIndex]) {
                if (GameCanvas.frameCounter % 5 >= 3) {
                    s = 8;
                }
            }
            g.drawRegion(pathSprites, 0, s, 8, 8, 0, x + nodeX[i], y + nodeY[i], 3);
        }
        for (int i = 0; i < enemyX.length; i++) {
            Scenery.drawObject(enemyType[i], enemyX[i], enemyY[i], g);
        }
        /* PlayerCursor */
        g.setColor(0xFF00);
        // The cursor circle's radius is moveSpeed, and the crosshair lines begin at its edge and
        // reach a full screen width or height outward.
        g.drawArc(cursorX - moveSpeed, cursorY - moveSpeed, moveSpeed << 1, moveSpeed << 1, 0, 360);
        g.drawLine(cursorX + moveSpeed, cursorY, cursorX + screenWidth, cursorY);
        g.drawLine(cursorX - moveSpeed, cursorY, cursorX - screenWidth, cursorY);
        g.drawLine(cursorX, cursorY + moveSpeed, cursorX, cursorY + screenHeight);
        g.drawLine(cursorX, cursorY - moveSpeed, cursorX, cursorY - screenHeight);
        g.drawImage(markerImage, cursorX, cursorY + moveSpeed + 10 + cursorTick, 3);
        g.drawRegion(markerImage, 0, 0, 9, 8, 3, cursorX, cursorY - moveSpeed - 10 - cursorTick, 3);
        g.drawRegion(markerImage, 0, 0, 9, 8, 5, cursorX - moveSpeed - 10 - cursorTick, cursorY, 3);
        g.drawRegion(markerImage, 0, 0, 9, 8, 6, cursorX + moveSpeed + 10 + cursorTick, cursorY, 3);
        Camera.restore(g);
        y = screenHeight - 50;
        for (int i = 0; i < nodeCount; i++) {
            // Only previews whose x lies within the visible window, plus one selector width, are
            // drawn.
            if (nodeCenterX[i] >= -selectorWidth && nodeCenterX[i] <= screenWidth + selectorWidth) {
                if (i == selectedNodeIndex) {
                    g.setColor(0xFFE328);
                    g.fillRect(nodeCenterX[i] - (selectorWidth >> 1) - 5, y - (selectorHeight >> 1) - 5, selectorWidth + 10, selectorHeight + 10);
                    // The selected map's number is shown 1-based, so index 0 appears as "1.".
                    Fonts.small.drawString(g, (selectedNodeIndex + 1) + ". " + Limits.mapNames[selectedNodeIndex] , screenWidth >> 1, 10, 2 );
                }
                g.setColor(0x00FFFFFF);
                g.fillRect(nodeCenterX[i] - (selectorWidth >> 1) + 1, y - (selectorHeight >> 1) + 1, selectorWidth - 2, selectorHeight - 2);
                g.drawImage(GameController.mapPreviews[i], nodeCenterX[i], y, 3);
                g.drawImage(GameController.previewFrame, nodeCenterX[i], y, 3);
            }
        }
        super.paint(g);
    }

    public final void processKeys() {
        super.processKeys();
        if (keyDown[2] || navLeft) {
            coloring = true;
            selectedNodeIndex--;
            if (selectedNodeIndex < 0) {
                selectedNodeIndex = nodeCount - 1;
            }
            // The scroll step is half the distance needed to bring the selected preview to the
            // screen centre; onEnter halves it again on every frame.
            scrollVelocity = (screenMidX - nodeCenterX[selectedNodeIndex]) / 2;
        }
        if (keyDown[3] || navRight) {
            coloring = true;
            selectedNodeIndex++;
            if (selectedNodeIndex >= nodeCount) {
                selectedNodeIndex = 0;
            }
            scrollVelocity = (screenMidX - nodeCenterX[selectedNodeIndex]) / 2;
        }
        clearKeys();
    }

    /**
     * Per-frame update: the cursor covers half of its remaining distance to the target marker on
     * each frame.
     */
    public final void update() {
        if (cursorX != nodeX[pathPointMap[selectedNodeIndex]]) {
            cursorX += nodeX[pathPointMap[selectedNodeIndex]] - cursorX >> 1;
        }
        if (cursorY != nodeY[pathPointMap[selectedNodeIndex]]) {
            cursorY += nodeY[pathPointMap[selectedNodeIndex]] - cursorY >> 1;
        }
        if (selectedNodeIndex != pathPointMap[selectedNodeIndex]) {
            GameScreen.camera.moveTo(cursorX + 15, cursorY);
        }
        updateScene(true, true, true);
        if (coloring) {
            // Previews shift by the current step until the selected one is centred. When halving
            // drops the step to zero, a step of 1 or -1 finishes the last pixels.
            if (nodeCenterX[selectedNodeIndex] != screenMidX) {
                for (int i = 0; i < nodeCount; i++) {
                    nodeCenterX[i] += scrollVelocity;
                }
                scrollVelocity = scrollVelocity / 2;
                if (scrollVelocity == 0) {
                    if (nodeCenterX[selectedNodeIndex] > screenMidX) {
                        scrollVelocity = -1;
                        return;
                    }
                    scrollVelocity = 1;
                    return;
                }
            } else {
                coloring = false;
            }
        }
    }

    public static void updateScene(boolean refresh, boolean moveClouds, boolean animateCursor) {
        GameScreen.camera.update();
        // The camera may pan moveMargin pixels past each edge of the overview image.
        Camera.setBounds(0 - moveMargin, 0 + nodeBackdrop.getWidth() + moveMargin, 0 - moveMargin, 0 + nodeBackdrop.getHeight() + moveMargin);
        if (moveClouds) {
            for (int i = 0; i < enemyX.length; i++) {
                enemyX[i]--;
                // Scenery drifts left one pixel per frame. Past x = -200 it wraps to just beyond
                // the right edge.
                if (enemyX[i] < -200) {
                    enemyX[i] = screenWidth + 50;
                }
            }
        }
        if (animateCursor) {
            // cursorTick cycles 0 to 4, making the cursor arrows bob by up to 4 pixels.
            if (++cursorTick > 4) {
                cursorTick = 0;
            }
        }
    }
}
