package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * Player ranks drawn as a blank placeholder badge.
 */
final class Unit {
    /**
     * Draws the badge of the rank, one flat fill 16 pixels across. anchor: 0 x is the left edge,
     * 1 the right edge, 2 the centre (y is the top), 3 x and y are the centre. The rank and the
     * frame are not used.
     */
    static void drawRank(int rank, int frame, int x, int y, int anchor, Graphics g) {
        int left = x;
        int top = y;
        // The badge is 16 px: anchor 1 shifts by the whole width, 2 and 3 by half.
        if (anchor == 1) {
            left = x - 16;
        } else if (anchor == 2 || anchor == 3) {
            left = x - 8;
        }
        // Only anchor 3 also centres vertically.
        if (anchor == 3) {
            top = y - 8;
        }
        g.setColor(0x5A8CC8);
        g.fillRect(left, top, 16, 16);
    }
}
