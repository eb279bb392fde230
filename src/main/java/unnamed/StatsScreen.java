package unnamed;

import javax.microedition.lcdui.Graphics;

import selnoVo.BaseScreen;
import selnoVo.GameCanvas;
import selnoVo.TerrainMidlet;

/**
 * Main-menu stats page: the current player's name, level and money. Its right soft key (Back)
 * returns to the main menu.
 */
public class StatsScreen extends BaseScreen implements Action {
    public StatsScreen() {
        // The screen is its own action, so perform runs when Back is chosen.
        this.rightSoftKey = new SoftKey(Strings.backLabel(), this);
    }

    public void paint(Graphics g) {
        BaseScreen.fillBackground(g);
        MenuBackground.paint(g);
        Fonts.large.drawString(g, Strings.statsLabel(), GameCanvas.halfWidth, 5, 2);
        int y = 40;
        // Rows are spaced by the large font's height plus 6, though the rows are drawn in the tiny
        // font.
        int step = Fonts.large.getHeight() + 6;
        Fonts.tiny.drawString(g, Strings.nameLabel() + ": " + TerrainMidlet.player.name, 15, y, 0);
        // Shows value and percent joined by a plus, for example "Level: 3+40%".
        Fonts.tiny.drawString(g, "Level: " + TerrainMidlet.player.level.value + "+" + TerrainMidlet.player.level.percent + "%", 15, y + step, 0);
        Fonts.tiny.drawString(g, Strings.moneyLabel() + ": " + TerrainMidlet.player.money + "~", 15, y + 2 * step, 0);
        // Drawn last, so whatever the base screen paints lands over the page.
        super.paint(g);
    }

    public void update() {
        MenuBackground.update();
    }

    /**
     * Back: returns to the main menu.
     */
    public void perform() {
        GameCanvas.menuScreen.show();
    }
}
