package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.Geometry;

/**
 * The battle's particles. Types: 0 smoke, 1 spark / trap trail, 2 and 3 debris, 4 blast ring,
 * 5 ghost, 6 sand, 7 orbit trail, 8 chicken debris, 9 mouse debris, 10 chicken extra, 11 meteor
 * sparkle. Each particle removes itself from items when its life runs out.
 */
public final class WidgetList {
    public Vector items = new Vector();

    /**
     * A particle that stays where it is put, apart from its own drift (smoke rises, ghosts float).
     */
    public void spawn(int x, int y, byte type) {
        this.spawn(x, y, 0, 0, type);
    }

    /**
     * A particle thrown with speed (vx, vy) in pixels per frame; debris and sand fall back down.
     */
    public void spawn(int x, int y, int vx, int vy, byte type) {
        this.items.addElement(new Particle(this, x, y, vx, vy, type));
    }

    /**
     * One particle: position, speed, age and a type-dependent life and look.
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
            this.age++;
            if (this.age >= this.life) {
                this.list.items.removeElement(this);
                return;
            }
            if (this.gravity) {
                this.x += this.vx;
                this.y += this.vy;
                this.vy++;
            } else if (this.type == 0) {
                // Smoke rises one pixel every other frame.
                if ((this.age & 1) == 0) {
                    this.y--;
                }
            } else if (this.type == 5) {
                // The ghost rises and sways.
                this.y--;
                this.x += ((this.age / 6) & 1) == 0 ? 1 : -1;
            }
        }

        public void paint(Graphics g) {
            switch (this.type) {
                case 0: {
                    int r = 2 + this.age / 3;
                    g.setColor(this.age < this.life / 2 ? 0xB0B0B0 : 0xD8D8D8);
                    g.fillArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
                    break;
                }
                case 1:
                    g.setColor((this.age & 1) == 0 ? 0xFFE040 : 0xFF8020);
                    g.fillRect(this.x - 1, this.y - 1, 2, 2);
                    break;
                case 2:
                    g.setColor(0x8B5A2B);
                    g.fillRect(this.x - 1, this.y - 1, 3, 3);
                    break;
                case 3:
                    g.setColor(0x5A4632);
                    g.fillRect(this.x - 1, this.y - 1, 2, 2);
                    break;
                case 4: {
                    int r = 6 + this.age * 3;
                    g.setColor(this.age < 4 ? 0xFFF0A0 : 0xFFA040);
                    g.drawArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
                    break;
                }
                case 5:
                    // A small white ghost with two dark eyes.
                    g.setColor(0xF0F0FF);
                    g.fillArc(this.x - 5, this.y - 12, 10, 10, 0, 180);
                    g.fillRect(this.x - 5, this.y - 7, 10, 7);
                    g.setColor(0x303050);
                    g.fillRect(this.x - 3, this.y - 8, 2, 2);
                    g.fillRect(this.x + 1, this.y - 8, 2, 2);
                    break;
                case 6:
                    g.setColor(0xE0C070);
                    g.fillRect(this.x, this.y, 2, 2);
                    break;
                case 7:
                    g.setColor(0x80FFFF);
                    g.fillRect(this.x - 1, this.y - 1, 2, 2);
                    break;
                case 8:
                    // A feather.
                    g.setColor(0xFFFFFF);
                    g.drawLine(this.x - 2, this.y + 1, this.x + 2, this.y - 1);
                    break;
                case 9:
                    g.setColor(0x808080);
                    g.fillRect(this.x - 1, this.y - 1, 3, 2);
                    break;
                case 10:
                    g.setColor(0xFFD020);
                    g.fillArc(this.x - 2, this.y - 3, 5, 6, 0, 360);
                    break;
                case 11:
                    g.setColor(Geometry.random.nextInt(2) == 0 ? 0xFFFFFF : 0xFFFF80);
                    g.drawLine(this.x - 2, this.y, this.x + 2, this.y);
                    g.drawLine(this.x, this.y - 2, this.x, this.y + 2);
                    break;
            }
        }
    }
}
