package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

/**
 * Background decoration drawn as blank placeholders, one flat fill per cloud: drifting clouds
 * behind the player lists, and the cloud objects of the map picker.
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
        // tick is raised before use, so the first update is frame 1. A cloud with period 3 first
        // moves on frame 3.
        drift(cloudX, cloudPeriod, ++tick);
    }

    /**
     * Moves cloud i one pixel to the left every period[i] frames; clouds come back on the right.
     */
    static void drift(int[] cloudX, int[] period, int tick) {
        for (int i = 0; i < cloudX.length; ++i) {
            if (tick % period[i] == 0) {
                --cloudX[i];
                // A cloud is 50 px wide, so below -60 it is fully off screen. It comes back 10 px
                // past the right edge.
                if (cloudX[i] < -60) {
                    cloudX[i] = GameCanvas.screenWidth + 10;
                }
            }
        }
    }

    static void drawClouds(int[] cloudX, int[] cloudY, Graphics g) {
        for (int i = 0; i < cloudX.length; ++i) {
            drawCloud(cloudX[i], cloudY[i], g);
        }
    }

    public static void drawObject(int type, int x, int y, Graphics g) {
        // type is ignored. The offsets put (x, y) at the cloud's horizontal middle, 10 px below
        // its top.
        drawCloud(x - 25, y - 10, g);
    }

    /**
     * A blank placeholder for a cloud: one flat fill of 50x22 px with its top-left corner at
     * (x, y).
     */
    private static void drawCloud(int x, int y, Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, 50, 22);
    }
}
