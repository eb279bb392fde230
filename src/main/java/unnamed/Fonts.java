/*
 * Each Fonts object pairs a proportional system font with a colour. drawString sets both on the
 * Graphics before drawing, so the Graphics keeps that font and colour afterwards. It also turns
 * the game's anchor code into MIDP anchor flags.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's fonts: a system font and a colour each. drawString takes the game's own anchor
 * codes: 0 left, 1 right, 2 centred horizontally, 3 centred both ways; y is the top otherwise.
 */
public class Fonts {
    /**
     * DialogView's soft keys, Menu and MessageDialog use this font to draw and wrap their text.
     */
    public static Fonts regular = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFFFF);

    public static Fonts small = new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xFFFFFF);

    public static Fonts large = new Fonts(Font.SIZE_MEDIUM, Font.STYLE_BOLD, 0x0B2F6B);

    public static Fonts tiny = new Fonts(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0x0B2F6B);

    public static Fonts damage = new Fonts(Font.SIZE_MEDIUM, Font.STYLE_BOLD, 0xFF2020);

    public static Fonts teamA = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFF36);

    public static Fonts teamB = new Fonts(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xFFFFFF);

    public Font font;

    public int color;

    public Fonts(int size, int style, int color) {
        // Font.getFont takes face, style, size, which is a different order from this constructor's
        // parameters.
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
        this.color = color;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(this.font);
        g.setColor(this.color);
        switch (anchor) {
            case 1:
                g.drawString(s, x, y, Graphics.TOP | Graphics.RIGHT);
                break;
            case 2:
                g.drawString(s, x, y, Graphics.TOP | Graphics.HCENTER);
                break;
            case 3:
                // MIDP has no vertical-centre anchor for text, so the top is raised by half the
                // height: a 14 px font at y = 100 is drawn from 93.
                g.drawString(s, x, y - (this.font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
                break;
            // Code 0 and any unknown code draw left-aligned.
            default:
                g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    public int getHeight() {
        return this.font.getHeight();
    }

    /**
     * DialogView.wrap calls this to measure each line it tries.
     */
    public int getWidth(String s) {
        return this.font.stringWidth(s);
    }
}
