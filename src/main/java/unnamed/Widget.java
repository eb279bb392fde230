package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A small battle particle (smoke, sparks, debris), updated and painted once a frame in world
 * coordinates.
 */
public interface Widget {
    /**
     * Particle.update may remove the particle from its own list during this call.
     */
    void update();

    void paint(Graphics g);
}
