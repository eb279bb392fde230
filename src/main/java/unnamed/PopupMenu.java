package unnamed;

import java.util.Vector;

import selnoVo.BaseScreen;
import selnoVo.GameCanvas;

/**
 * The soft-key popup: a framed column of SoftKeys above the bottom-left corner. GameCanvas moves
 * the selection, runs the chosen item and draws it; open fills it and shows it.
 */
public class PopupMenu {
    public boolean visible;

    public int selected;

    public Vector items = new Vector();

    public int animY;

    public int x;

    public int y;

    public int width;

    public int height;

    public PopupMenu() {
    }

    public void open(Vector items, int selected) {
        this.items = items;
        this.selected = selected;
        int widest = 0;
        for (int i = 0; i < items.size(); ++i) {
            int w = Fonts.regular.getWidth(((SoftKey) items.elementAt(i)).label);
            if (w > widest) {
                widest = w;
            }
        }
        // Widest label plus 20, at least 80: labels 50 and 90 wide give 110.
        this.width = widest + 20 < 80 ? 80 : widest + 20;
        this.height = items.size() * BaseScreen.menuRowHeight;
        this.x = 4;
        // The bottom edge stays 28 pixels above the screen bottom, so more rows grow upward.
        this.y = GameCanvas.screenHeight - 28 - this.height;
        // animY starts off-screen, at the bottom edge.
        this.animY = GameCanvas.screenHeight;
        this.visible = true;
    }
}
