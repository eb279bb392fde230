package selnoVo;

import javax.microedition.lcdui.Graphics;

import unnamed.Fonts;

/**
 * The room's small confirmation box (90 x 44) over the slot a move is aimed at: shown by
 * GameController.aim, hidden by hide once the move is sent or given up.
 */
final class Panel {
    static final int WIDTH = 90;
    static final int HEIGHT = 44;

    int x;
    int y;
    boolean visible;
    String text = "";

    /**
     * Replaces any text and position already shown; the box has a fixed size.
     */
    void show(int x, int y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.visible = true;
    }

    void hide() {
        // Only visibility changes; the last position and text are kept.
        this.visible = false;
    }

    void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        BaseScreen.drawFrame(this.x, this.y, WIDTH, HEIGHT, g);
        // The text is placed at the box's centre point.
        Fonts.regular.drawString(g, this.text, this.x + (WIDTH >> 1), this.y + (HEIGHT >> 1), 3);
    }
}
