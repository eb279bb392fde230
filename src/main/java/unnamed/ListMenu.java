package unnamed;

import java.util.Vector;

import selnoVo.GameCanvas;

/**
 * The full-width list menu of the battle screen: rows of SoftKeys, 24 px each, centred on the
 * screen. GameCanvas moves the selection, runs the chosen item and draws it.
 */
public class ListMenu {
    public boolean visible;

    public int selected;

    public Vector items = new Vector();

    public int animY;

    public int y;

    public ListMenu() {
    }

    public void open(Vector items) {
        this.items = items;
        // Every open starts on the first row.
        this.selected = 0;
        // 12 px, half a row, per item above the middle: 4 rows with halfHeight 160 start at y 112.
        this.y = GameCanvas.halfHeight - items.size() * 12;
        this.animY = GameCanvas.screenHeight;
        this.visible = true;
    }
}
