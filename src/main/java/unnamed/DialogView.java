package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameCanvas;

/**
 * A modal view drawn over the current screen; while active it takes the keys and the updates.
 */
public abstract class DialogView {
    public abstract void update();

    public abstract void paint(Graphics g);

    public abstract void keyPressed(int keyCode);

    /**
     * Splits text into lines no wider than width in the given font, breaking at spaces and at
     * '\n'; a word wider than a line is cut.
     */
    protected static Vector wrap(String text, Fonts font, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String paragraph = text.substring(start, end);
            // length > 1 keeps at least one character per line, so the loop always ends.
            while (paragraph.length() > 1 && font.getWidth(paragraph) > width) {
                int cut = paragraph.length() - 1;
                // Shrinks from the end until the prefix fits; one character is kept even if it
                // does not.
                while (cut > 1 && font.getWidth(paragraph.substring(0, cut)) > width) {
                    --cut;
                }
                // Breaks at the last space within the fit; no space, or one at index 0, cuts
                // mid-word.
                int space = paragraph.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(paragraph.substring(0, cut));
                // trim drops the space the break fell on, and any leading spaces of the rest.
                paragraph = paragraph.substring(cut).trim();
            }
            lines.addElement(paragraph);
            // Steps past the '\n': "a\n" gives one line, "a\n\nb" gives "a", "", "b", and empty
            // text gives none.
            start = end + 1;
        }
        return lines;
    }

    /**
     * Draws the three soft-key labels on the bottom bar, as BaseScreen does for screens.
     */
    protected static void paintSoftKeys(Graphics g, SoftKey left, SoftKey middle, SoftKey right) {
        int w = GameCanvas.screenWidth;
        int y = GameCanvas.screenHeight - Fonts.regular.getHeight() - 3;
        if (left != null) {
            Fonts.regular.drawString(g, left.label, 5, y, 0);
        }
        if (middle != null) {
            Fonts.regular.drawString(g, middle.label, w >> 1, y, 2);
        }
        if (right != null) {
            Fonts.regular.drawString(g, right.label, w - 5, y, 1);
        }
    }
}
