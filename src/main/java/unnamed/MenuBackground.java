package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The main menu's sky: a few clouds, blank placeholder fills, drifting slowly to the left.
 */
public class MenuBackground {
    private static int[] cloudX = { 20, 110, 190, 60 };

    private static int[] cloudY = { 40, 64, 22, 8 };

    /** Frames per pixel moved. */
    private static int[] cloudPeriod = { 2, 4, 2, 4 };

    private static int tick;

    public static void update() {
        // tick is raised before drift, so the first update passes 1; period 2 clouds move twice as
        // fast as period 4.
        Scenery.drift(cloudX, cloudPeriod, ++tick);
    }

    public static void paint(Graphics g) {
        Scenery.drawClouds(cloudX, cloudY, g);
    }
}
