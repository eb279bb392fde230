package selnoVo;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a player's figure with plain shapes: head, body, arms and legs, 20 x 30 pixels. Each
 * appearance byte picks the colour of one part (0 head, 1 body, 2 legs); odd frames raise the
 * arms.
 */
final class AvatarRenderer {
    private static final int[] COLOURS = {0xF2C79B, 0xD23C3C, 0x3C6ED2, 0x3CA046, 0xE6C832, 0x8C50B4, 0x323232, 0xF0F0F0};

    /**
     * anchor: 0 x is the left edge, 1 x is the right edge, 2 x is the centre, 3 x and y are the
     * centre; otherwise y is the top.
     */
    static void draw(byte[] appearance, int frame, int x, int y, int anchor, Graphics g) {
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

        int cx = left + 10;
        // legs
        g.setColor(colour(appearance, 2));
        g.fillRect(cx - 5, top + 20, 4, 10);
        g.fillRect(cx + 1, top + 20, 4, 10);
        // body
        g.setColor(colour(appearance, 1));
        g.fillRect(cx - 6, top + 9, 12, 12);
        // arms
        if (frame % 2 == 1) {
            g.fillRect(cx - 9, top + 4, 3, 8);
            g.fillRect(cx + 6, top + 4, 3, 8);
        } else {
            g.fillRect(cx - 9, top + 10, 3, 8);
            g.fillRect(cx + 6, top + 10, 3, 8);
        }
        // head
        g.setColor(colour(appearance, 0));
        g.fillArc(cx - 5, top, 10, 10, 0, 360);
        g.setColor(0);
        g.drawArc(cx - 5, top, 10, 10, 0, 360);
        g.fillRect(cx - 2, top + 4, 1, 1);
        g.fillRect(cx + 2, top + 4, 1, 1);
    }

    private static int colour(byte[] appearance, int part) {
        if (appearance == null || appearance.length <= part) {
            return COLOURS[part];
        }
        return COLOURS[(appearance[part] & 0xFF) % COLOURS.length];
    }
}
