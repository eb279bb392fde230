package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's particles. Types: 0 smoke, 1 spark / trap trail, 2 and 3 debris, 4 blast ring,
 * 5 ghost, 6 sand, 7 orbit trail, 8 chicken debris, 9 mouse debris, 10 chicken extra, 11 meteor
 * sparkle. Each particle removes itself from items when its life runs out. All are drawn as a
 * blank placeholder.
 */
public final class WidgetList {
    /**
     * Particles remove themselves inside update, so a loop calling update on each element must
     * allow for the vector shrinking under it.
     */
    public Vector items = new Vector();

    /**
     * A particle that stays where it is put, apart from its own drift (smoke rises, ghosts float).
     */
    public void spawn(int x, int y, byte type) {
        // Speed is zero. Smoke and ghosts move by their own rules, and other non-thrown types stay
        // put.
        this.spawn(x, y, 0, 0, type);
    }

    /**
     * A particle thrown with speed (vx, vy) in pixels per frame; debris and sand fall back down.
     */
    public void spawn(int x, int y, int vx, int vy, byte type) {
        this.items.addElement(new Particle(this, x, y, vx, vy, type));
    }

    /**
     * One particle: position, speed, age and a type-dependent life.
     */
    static final class Particle implements Widget {
        private WidgetList list;
        private int x;
        private int y;
        private int vx;
        private int vy;
        private byte type;
        private int age;
        private int life;
        private boolean gravity;

        Particle(WidgetList list, int x, int y, int vx, int vy, byte type) {
            this.list = list;
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.type = type;
            // Types 2, 3, 6, 8, 9, 10 and any unknown type fall into default and are thrown with
            // gravity.
            switch (type) {
                case 0:
                    this.life = 14;
                    break;
                case 1:
                case 7:
                case 11:
                    this.life = 6;
                    break;
                case 4:
                    this.life = 8;
                    break;
                case 5:
                    this.life = 40;
                    break;
                default:
                    // Thrown pieces fly until they have fallen back well past their start.
                    this.life = 30;
                    this.gravity = true;
                    break;
            }
        }

        public void update() {
            // age is raised before the test, so a life of 6 gives 5 frames of movement.
            this.age++;
            if (this.age >= this.life) {
                this.list.items.removeElement(this);
                return;
            }
            // Only gravity types use vx and vy.
            if (this.gravity) {
                this.x += this.vx;
                this.y += this.vy;
                // Gravity adds 1 per frame. Thrown with vy -4, a piece rises 4+3+2+1 px and is
                // back at its start height after 9 frames.
                this.vy++;
            } else if (this.type == 0) {
                // Smoke rises one pixel every other frame.
                if ((this.age & 1) == 0) {
                    this.y--;
                }
            } else if (this.type == 5) {
                // The ghost rises and sways.
                this.y--;
                // Sways right while age/6 is even: ages 1-5 move right, 6-11 left, 12-17 right.
                this.x += ((this.age / 6) & 1) == 0 ? 1 : -1;
            }
        }

        /**
         * A blank placeholder: one small flat square at (x, y), the same for every type.
         */
        public void paint(Graphics g) {
            g.setColor(0xB0B0B0);
            g.fillRect(this.x - 1, this.y - 1, 3, 3);
        }
    }
}
