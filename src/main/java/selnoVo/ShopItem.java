/*
 * Inventory entry for one of 24 item types, whose name, price and loadout limit come from static
 * tables indexed by type. Icons are 16 by 16 cells stacked in a single column of the item image,
 * with type t at y (t + 2) * 16, so type 3 sits at y 80; drawIcon, draw and drawGrid all share
 * that layout.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Strings;

public final class ShopItem {
    private static Image iconSheet = GameScreen.itemImage;
    public static final String[] itemNames = Strings.itemNames();
    public byte type;
    public String name;
    public byte held;
    public short quantity;
    public byte equippedCount;
    public byte pendingAmount;
    public byte cost;
    public byte loadoutLimit;
    public boolean isUnavailable;
    public boolean isPermanent;
    /**
     * How many of each type one loadout may carry. Like prices, this table covers all 24 types.
     */
    private static byte[] loadoutLimits = {2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Types 0 and 1 are left at price 0; the static block sets the rest.
     */
    private static byte[] prices = new byte[24];
    private static int gridPadding = 2;
    static int gridColumns = 3;

    static {
        prices[2] = 30;
        prices[3] = 20;
        prices[4] = 20;
        prices[5] = 20;
        prices[6] = 30;
        prices[7] = 10;
        prices[8] = 10;
        prices[9] = 30;
        prices[10] = 30;
        prices[11] = 10;
        prices[12] = 1;
        prices[13] = 1;
        prices[14] = 10;
        prices[15] = 5;
        prices[16] = 10;
        prices[17] = 10;
        prices[18] = 10;
        prices[19] = 10;
        prices[20] = 10;
        prices[21] = 20;
        prices[22] = 10;
        prices[23] = 10;
    }

    /**
     * type must be 0 to 23 to index the tables; held and quantity are stored as given, except for
     * types 0 and 1.
     */
    public ShopItem(byte type, byte held, short quantity) {
        this.type = type;
        this.held = held;
        this.equippedCount = 0;
        this.pendingAmount = 0;
        this.quantity = quantity;
        this.name = itemNames[this.type];
        this.cost = prices[this.type];
        this.loadoutLimit = loadoutLimits[this.type];

        switch (this.type) {
            // Types 0 and 1 are permanent, and their held count is forced to 99 whatever was passed
            // in.
            case 0:
                this.isPermanent = true;
                this.held = 99;
                break;
            case 1:
                this.isPermanent = true;
                this.held = 99;
                break;
            // Types 12 and 13, whose loadout limit is -1, are marked unavailable.
            case 12:
                this.isUnavailable = true;
                break;
            case 13:
                this.isUnavailable = true;
        }
    }

    public static void drawIcon(Graphics g, int id, int x, int y) {
        g.drawRegion(iconSheet, 0, (id + 2) << 4, 16, 16, 0, x, y, 0);
    }

    public final void draw(Graphics g, int x, int y) {
        g.drawRegion(iconSheet, 0, (this.type + 2) << 4, 16, 16, 0, x, y, 0);
    }

    /**
     * Lays out icon indices in rows of gridColumns cells spaced 16 pixels plus gridPadding apart,
     * e.g. entry 4 lands at column 1, row 1, offset 18, 18. A negative selected index highlights
     * nothing; otherwise the selected cell gets an 18 by 18 square that shows yellow on frames 3
     * and 4 of every five and red on the others.
     */
    public static void drawGrid(Graphics g, int[] items, int selected, int x, int y) {
        int col = 0;
        int row = 0;
        int ox;
        int oy;
        for (int i = 0; i < items.length; i++) {
            ox = x + col * (16 + gridPadding);
            oy = y + row * (16 + gridPadding);
            if (selected >= 0 && i == selected) {
                g.setColor(GameCanvas.frameCounter % 5 > 2 ? 0xFFFF00 : 0xFF0000);
                g.fillRect(ox - gridPadding / 2, oy - gridPadding / 2, 16 + gridPadding, 16 + gridPadding);
            }
            g.drawRegion(iconSheet, 0, (items[i] + 2) << 4, 16, 16, 0, ox, oy, 0);
            col++;
            if (col > gridColumns - 1) {
                col = 0;
                row++;
            }
        }
    }
}
