package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

/**
 * The main menu's sky: a few clouds drifting slowly to the left.
 */
public class MenuBackground {
    private static int[] cloudX = { 20, 110, 190, 60 };

    private static int[] cloudY = { 40, 64, 22, 8 };

    private static int[] cloudSpeed = { 1, 2, 1, 2 };

    private static int tick;

    public static void update() {
        ++tick;
        for (int i = 0; i < cloudX.length; ++i) {
            // Clouds move one pixel every 2 or 4 frames and come back on the right.
            if (tick % (cloudSpeed[i] << 1) == 0) {
                --cloudX[i];
                if (cloudX[i] < -60) {
                    cloudX[i] = GameCanvas.screenWidth + 10;
                }
            }
        }
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < cloudX.length; ++i) {
            Scenery.drawCloud(cloudX[i], cloudY[i], 0xFFFFFF, g);
        }
    }
}
