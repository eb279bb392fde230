package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a player's figure as a blank placeholder, one flat fill of 20 x 30 pixels. The appearance
 * and the frame are not used.
 */
final class AvatarRenderer {
    /**
     * anchor: 0 x is the left edge, 1 x is the right edge, 2 x is the centre, 3 x and y are the
     * centre; otherwise y is the top.
     */
    static void draw(byte[] appearance, int frame, int x, int y, int anchor, Graphics g) {
        // With anchor 3 at (50, 40), the fill covers x 40 to 60 and y 25 to 55.
        int left = x;
        int top = y;
        if (anchor == 1) {
            left = x - 20;
        } else if (anchor == 2 || anchor == 3) {
            left = x - 10;
        }
        if (anchor == 3) {
            top = y - 15;
        }
        g.setColor(0xD23C3C);
        g.fillRect(left, top, 20, 30);
    }
}
