package selnoVo;

import javax.microedition.lcdui.Graphics;

import unnamed.Fonts;

/**
 * Player ranks drawn as a round badge with the rank number.
 */
final class Unit {
    /** Badge colours for rank 1, 2, 3 and the rest. */
    private static final int[] COLOURS = {0xFFC800, 0xC0C0C0, 0xCD7F32, 0x5A8CC8};

    /**
     * Draws the badge of the rank, 16 pixels across. anchor: 0 x is the left edge, 1 the right
     * edge, 2 the centre (y is the top), 3 x and y are the centre. The frame is not used.
     */
    static void drawRank(int rank, int frame, int x, int y, int anchor, Graphics g) {
        int left = x;
        int top = y;
        if (anchor == 1) {
            left = x - 16;
        } else if (anchor == 2 || anchor == 3) {
            left = x - 8;
        }
        if (anchor == 3) {
            top = y - 8;
        }
        g.setColor(COLOURS[rank >= 1 && rank <= 3 ? rank - 1 : 3]);
        g.fillArc(left, top, 16, 16, 0, 360);
        g.setColor(0);
        g.drawArc(left, top, 16, 16, 0, 360);
        Fonts.tiny.drawString(g, String.valueOf(rank), left + 8, top + (16 - Fonts.tiny.getHeight()) / 2, 2);
    }
}
