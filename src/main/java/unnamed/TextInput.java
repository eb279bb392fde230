/*
 * Holds the field's text in a StringBuffer, which keyPressed, backspace, reset and setText edit.
 * Paint draws it each frame as a white box with a border, the text and a caret. The update method
 * only advances the blink counter, so the caret blinks only if update is called once per frame
 * alongside paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field. Mode 0 takes any text, 1 is a password (drawn masked), 2 takes digits
 * only. keyPressed appends typed characters (codes from 32 up) and treats 8 or -8 as backspace.
 */
public class TextInput {
    private static final Font FONT = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public boolean focused;

    public SoftKey command;

    public int x;

    public int y;

    public int width;

    public int maxLength;

    public int mode;

    private StringBuffer text = new StringBuffer();

    private int blink;

    public TextInput(int x, int y, int width, int maxLength, int mode) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.maxLength = maxLength;
        this.mode = mode;
    }

    public String getText() {
        return this.text.toString();
    }

    public void setText(String s) {
        // Replaces the buffer without checking maxLength or mode, so text set this way can be
        // longer than typing would allow or contain non-digits.
        this.text = new StringBuffer(s);
    }

    public void backspace() {
        if (this.text.length() > 0) {
            this.text.setLength(this.text.length() - 1);
        }
    }

    public void reset() {
        this.text.setLength(0);
    }

    public void update() {
        ++this.blink;
    }

    public int getHeight() {
        return FONT.getHeight() + 4;
    }

    public void paint(Graphics g) {
        int height = getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(this.x, this.y, this.width, height);
        g.setColor(this.focused ? 0xF0AA01 : 0x1177BB);
        g.drawRect(this.x, this.y, this.width - 1, height - 1);
        String shown = this.text.toString();
        if (this.mode == 1) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < shown.length(); ++i) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        // Only the end of a long text is shown, so the caret stays in view.
        while (shown.length() > 0 && FONT.stringWidth(shown) > this.width - 8) {
            shown = shown.substring(1);
        }
        g.setFont(FONT);
        g.setColor(0);
        g.drawString(shown, this.x + 3, this.y + 2, Graphics.TOP | Graphics.LEFT);
        // Bit 2 of blink gives four frames with the caret and four without: counts 0 to 3 show it,
        // counts 4 to 7 hide it.
        if (this.focused && (this.blink & 4) == 0) {
            int caretX = this.x + 3 + FONT.stringWidth(shown);
            g.drawLine(caretX, this.y + 2, caretX, this.y + height - 3);
        }
    }

    public void keyPressed(int keyCode) {
        if (keyCode == 8 || keyCode == -8) {
            backspace();
        } else if (keyCode >= 32 && keyCode != 127 && keyCode < 0xFFFF && this.text.length() < this.maxLength) {
            // In digit mode every other character is dropped without any notice.
            if (this.mode != 2 || (keyCode >= '0' && keyCode <= '9')) {
                this.text.append((char) keyCode);
            }
        }
    }
}
