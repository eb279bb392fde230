package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

/**
 * Background decoration drawn with plain shapes: drifting clouds behind the player lists, and
 * the cloud objects of the map picker (type 0 white, type 1 grey).
 */
public class Scenery {
    private static int[] cloudX = { 30, 170 };

    private static int[] cloudY = { 130, 170 };

    /** Frames per pixel moved: the second cloud is slower. */
    private static int[] cloudPeriod = { 2, 3 };

    private static int tick;

    public static void draw(Graphics g) {
        drawClouds(cloudX, cloudY, g);
    }

    public static void update() {
        drift(cloudX, cloudPeriod, ++tick);
    }

    /**
     * Moves cloud i one pixel to the left every period[i] frames; clouds come back on the right.
     */
    static void drift(int[] cloudX, int[] period, int tick) {
        for (int i = 0; i < cloudX.length; ++i) {
            if (tick % period[i] == 0) {
                --cloudX[i];
                if (cloudX[i] < -60) {
                    cloudX[i] = GameCanvas.screenWidth + 10;
                }
            }
        }
    }

    static void drawClouds(int[] cloudX, int[] cloudY, Graphics g) {
        for (int i = 0; i < cloudX.length; ++i) {
            drawCloud(cloudX[i], cloudY[i], 0xFFFFFF, g);
        }
    }

    public static void drawObject(int type, int x, int y, Graphics g) {
        drawCloud(x - 25, y - 10, type == 0 ? 0xFFFFFF : 0xB0B8C0, g);
    }

    /**
     * A cloud about 50x22 px with its top-left corner at (x, y).
     */
    private static void drawCloud(int x, int y, int color, Graphics g) {
        g.setColor(color);
        g.fillArc(x, y + 6, 22, 16, 0, 360);
        g.fillArc(x + 12, y, 24, 20, 0, 360);
        g.fillArc(x + 28, y + 6, 22, 16, 0, 360);
        g.fillRect(x + 10, y + 12, 30, 10);
    }
}
