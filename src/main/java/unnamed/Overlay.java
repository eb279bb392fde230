package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn over every screen and dialog, updated once a frame.
 */
public interface Overlay {
    void update();

    /**
     * Draws over every screen and dialog, so it must run after they have been painted.
     */
    void paint(Graphics g);
}
