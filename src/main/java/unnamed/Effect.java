package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.GameScreen;

/**
 * A short animated effect at a world point. It adds itself to GameScreen.effects when built and
 * removes itself when its time is up. Types: 0 explosion, 1 small blast, 2 water splash, 3 item-use
 * flash, 4 aura around a fighter (shield / rush), 5 the used item's icon rising above a head.
 */
public final class Effect {
    private int x;
    private int y;
    private byte type;
    private byte team;
    private byte item;
    private int age;
    private int life;

    public Effect(int x, int y, byte type) {
        this(x, y, type, (byte) 0, (byte) 0);
    }

    /**
     * team picks the colour of the flash and the aura; item is the item id whose icon type 5
     * shows (and type 4 uses to tell the rush, item 3, from the shield).
     */
    public Effect(int x, int y, byte type, byte team, byte item) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.team = team;
        this.item = item;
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
        GameScreen.effects.addElement(this);
    }

    public void update() {
        this.age++;
        if (this.age >= this.life) {
            GameScreen.effects.removeElement(this);
        }
    }

    public void paint(Graphics g) {
        int t = this.age;
        switch (this.type) {
            case 0: {
                // A fireball that swells for 6 frames, then shrinks into a grey puff.
                int r = t < 6 ? 6 + t * 3 : 24 - (t - 6) * 2;
                if (t < 9) {
                    g.setColor(0xFF6010);
                    fillCircle(g, this.x, this.y, r);
                    g.setColor(0xFFC030);
                    fillCircle(g, this.x, this.y, r * 2 / 3);
                    g.setColor(0xFFFFC0);
                    fillCircle(g, this.x, this.y, r / 3);
                } else {
                    g.setColor(0x909090);
                    fillCircle(g, this.x, this.y - (t - 9) * 2, r);
                }
                break;
            }
            case 1: {
                int r = 3 + t * 2;
                g.setColor(0xFFFFFF);
                fillCircle(g, this.x, this.y, r / 2);
                g.setColor(0xA0E0FF);
                g.drawArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
                break;
            }
            case 2: {
                // Five drops thrown up and out along parabolas.
                g.setColor(t < 6 ? 0xE0F4FF : 0x80C0FF);
                for (int i = -2; i <= 2; i++) {
                    int dx = i * t;
                    int dy = -(10 - i * i) * t + t * t;
                    g.fillRect(this.x + dx - 1, this.y + dy - 1, 3, 3);
                }
                g.drawArc(this.x - t * 2, this.y - 2, t * 4, 4, 0, 360);
                break;
            }
            case 3: {
                int r = 4 + t * 3;
                g.setColor(teamColour());
                g.drawArc(this.x - r, this.y - r, r * 2, r * 2, 0, 360);
                g.setColor(0xFFFFFF);
                g.drawArc(this.x - r + 2, this.y - r + 2, r * 2 - 4, r * 2 - 4, 0, 360);
                break;
            }
            case 4: {
                // A pulsing oval around the fighter, whose feet are at (x, y).
                int grow = (t / 2) % 4;
                g.setColor(this.item == 3 ? 0xFF5020 : teamColour());
                g.drawArc(this.x - 16 - grow, this.y - 30 - grow, 32 + grow * 2, 32 + grow * 2, 0, 360);
                g.drawArc(this.x - 14 - grow, this.y - 28 - grow, 28 + grow * 2, 28 + grow * 2, 0, 360);
                break;
            }
            case 5: {
                // Item cells are 16x16 in a vertical strip, the cell for item k at y = (k + 2) * 16.
                int top = this.y - 16 - t / 2;
                g.setColor(teamColour());
                g.drawRect(this.x - 9, top - 1, 17, 17);
                g.drawRegion(GameScreen.itemImage, 0, (this.item + 2) * 16, 16, 16, 0, this.x - 8, top,
                        Graphics.TOP | Graphics.LEFT);
                break;
            }
        }
    }

    private int teamColour() {
        return this.team % 2 == 0 ? 0x22BDEF : 0xFF4040;
    }

    private static void fillCircle(Graphics g, int cx, int cy, int r) {
        g.fillArc(cx - r, cy - r, r * 2, r * 2, 0, 360);
    }
}
