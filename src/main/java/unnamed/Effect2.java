package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.BulletSpawner;

/**
 * A lasting whirlwind left where a kind 13 shot lands, kept in BulletSpawner.effectList. It stands
 * for turns attacks (BulletSpawner lowers turns when an attack ends) and removes itself once none
 * are left.
 */
public final class Effect2 {
    public int x;
    public int y;
    public int turns;

    public Effect2(int x, int y, int turns) {
        this.x = x;
        this.y = y;
        this.turns = turns;
    }

    public void update() {
        // turns is lowered elsewhere; at 0 or below the next update removes it.
        if (this.turns <= 0) {
            BulletSpawner.effectList.removeElement(this);
        }
    }

    /**
     * A blank placeholder: one flat fill of the funnel's size (53x66) standing on (x, y).
     */
    public void paint(Graphics g) {
        g.setColor(0xC8C8D0);
        // x - 26 with width 53 centres the funnel on x; its bottom edge sits on y.
        g.fillRect(this.x - 26, this.y - 66, 53, 66);
    }
}
