package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameScreen;

/**
 * A short effect at a world point. It adds itself to GameScreen.effects when built and removes
 * itself when its time is up. Types: 0 explosion, 1 small blast, 2 water splash, 3 item-use flash,
 * 4 aura around a fighter (shield / rush), 5 the used item's icon rising above a head. All but
 * type 5 are drawn as a blank placeholder.
 */
public final class Effect {
    private int x;
    private int y;
    private byte type;
    private byte item;
    private int age;
    private int life;

    public Effect(int x, int y, byte type) {
        this(x, y, type, (byte) 0, (byte) 0);
    }

    /**
     * item is the item id whose icon type 5 shows; team is not drawn.
     */
    public Effect(int x, int y, byte type, byte team, byte item) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.item = item;
        // Lifetimes in update calls; type 5 and any unknown type last 30.
        switch (type) {
            case 0:
                this.life = 14;
                break;
            case 1:
                this.life = 8;
                break;
            case 2:
                this.life = 12;
                break;
            case 3:
                this.life = 10;
                break;
            case 4:
                this.life = 24;
                break;
            default:
                this.life = 30;
                break;
        }
        // Building one is enough to show it; the caller need not keep the reference.
        GameScreen.effects.addElement(this);
    }

    public void update() {
        this.age++;
        if (this.age >= this.life) {
            // Removed on the update where age reaches life, so a type 0 effect is updated 14
            // times.
            GameScreen.effects.removeElement(this);
        }
    }

    /**
     * Type 5 draws the used item's icon rising above the head; every other type is a blank
     * placeholder, one small flat square at (x, y).
     */
    public void paint(Graphics g) {
        // The type 5 icon starts 16 px above (x, y), centred on x, and climbs one pixel every two
        // updates: 15 px over its 30.
        if (this.type == 5) {
            // Item cells are 16x16 in a vertical strip, the cell for item k at y = (k + 2) * 16.
            g.drawRegion(GameScreen.itemImage, 0, (this.item + 2) * 16, 16, 16, 0, this.x - 8,
                    this.y - 16 - this.age / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0xFFC030);
            // A 5x5 square centred on (x, y).
            g.fillRect(this.x - 2, this.y - 2, 5, 5);
        }
    }
}
