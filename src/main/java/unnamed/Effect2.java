package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.BulletSpawner;
import selnoVo.Geometry;

/**
 * A lasting whirlwind left where a kind 13 shot lands, kept in BulletSpawner.effectList. It stands
 * for turns attacks (BulletSpawner lowers turns when an attack ends) and removes itself once none
 * are left.
 */
public final class Effect2 {
    public int x;
    public int y;
    public int turns;
    private int tick;

    public Effect2(int x, int y, int turns) {
        this.x = x;
        this.y = y;
        this.turns = turns;
    }

    public void update() {
        this.tick++;
        if (this.turns <= 0) {
            BulletSpawner.effectList.removeElement(this);
        }
    }

    /**
     * A funnel of swaying rings standing on (x, y), widening upward.
     */
    public void paint(Graphics g) {
        for (int i = 0; i < 10; i++) {
            int w = 8 + i * 5;
            int cy = this.y - i * 7;
            int cx = this.x + (Geometry.sin((this.tick * 12 + i * 36) % 360) * (2 + i)) / 1024;
            g.setColor((i & 1) == 0 ? 0xC8C8D0 : 0x9090A0);
            g.drawArc(cx - w / 2, cy - 3, w, 6, 0, 360);
        }
    }
}
