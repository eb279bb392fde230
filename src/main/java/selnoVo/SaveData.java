package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Fonts;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * The item shop and the inventory used in battle. The items are kept in type order, so an item's
 * list index is its type. Purchases are only kept here (ShopItem.pendingAmount) until
 * FlushQueueAction sends them when the player leaves.
 */
public final class SaveData extends BaseScreen {
    /** Amount shown in the quantity prompt. */
    public static int amount;

    /** ShopItem per type, 0..23. */
    public static Vector items = new Vector();

    /** Units kept for purchase since the shop was opened. */
    public static int pendingCount;

    private static int selected;

    private static int firstRow;

    /** True while the quantity prompt is open. */
    boolean confirming;

    private SoftKey backKey;

    private SoftKey cancelKey;

    private static final int rowHeight = 20;

    static {
        // Gives 24 empty entries before the server answers, so getItem(0..23) works from the
        // start.
        setHoldings(new int[24]);
    }

    public SaveData() {
        this.leftSoftKey = new SoftKey(Strings.buyLabel(), new AutoRepeatAction(this));
        this.middleSoftKey = new SoftKey("", new NoOpAction(this));
        FlushQueueAction leave = new FlushQueueAction(this);
        this.backKey = new SoftKey(Strings.backLabel(), leave);
        // Both keys share one FlushQueueAction, so cancel in the prompt runs the same leave step
        // as back.
        this.cancelKey = new SoftKey(Strings.declineLabel(), leave);
        // paint swaps this for cancelKey while the prompt is open.
        this.rightSoftKey = this.backKey;
    }

    /**
     * Drops the purchases kept from an earlier visit and closes the prompt; called before show().
     */
    public static void prepare() {
        for (int i = 0; i < items.size(); i++) {
            getItem(i).pendingAmount = 0;
        }
        pendingCount = 0;
        // The prompt of a previous visit must not reopen over the list.
        GameCanvas.shopScreen.confirming = false;
    }

    /**
     * Rebuilds the items from the holdings the server sent, one count per type. Kept purchases are
     * dropped, because the server has already counted them.
     */
    public static void setHoldings(int[] counts) {
        Vector list = new Vector();
        for (int i = 0; i < counts.length; i++) {
            // The count is cast to a byte; counts are kept at 99 or below, which fits.
            list.addElement(new ShopItem((byte) i, (byte) counts[i], (short) 1));
        }
        items = list;
        // Per-item pending amounts start at 0 in the new ShopItems, so the total is reset to
        // match.
        pendingCount = 0;
    }

    /**
     * Counts how often each type sits in the loadout slots (ShopItem.equippedCount); -1 and lower
     * are empty slots.
     */
    public static void countEquipped(int[] slots) {
        for (int i = 0; i < items.size(); i++) {
            // Counts are rebuilt from zero, so calling this twice does not double them.
            getItem(i).equippedCount = 0;
        }
        for (int i = 0; i < slots.length; i++) {
            // Every non-negative slot must be a type below items.size(), or elementAt throws.
            if (slots[i] >= 0) {
                getItem(slots[i]).equippedCount++;
            }
        }
    }

    public static ShopItem getItem(int index) {
        return (ShopItem) items.elementAt(index);
    }

    public static ShopItem getSelected() {
        return getItem(selected);
    }

    /**
     * Keeps amount more of item id for purchase and closes the prompt. It is refused when the
     * holdings would pass 99 or the money left after the kept purchases does not cover it.
     */
    public final void commitItem(byte id, byte amount) {
        ShopItem item = getItem(id);
        // The prompt closes whether or not the purchase is accepted.
        this.confirming = false;
        if (item.isUnavailable) {
            return;
        }
        // The limit includes units already kept. For example, with 95 held and 2 kept, at most 2
        // more pass.
        if (item.held + item.pendingAmount + amount > 99) {
            GameCanvas.showMessage(Strings.limitText());
        } else if (amount * item.cost > moneyLeft()) {
            GameCanvas.showMessage(Strings.notEnoughMoneyText());
        } else {
            item.pendingAmount += amount;
            pendingCount += amount;
        }
    }

    /** The player's money less the price of the kept purchases. */
    private static int moneyLeft() {
        int money = TerrainMidlet.player.money;
        for (int i = 0; i < items.size(); i++) {
            // Only kept purchases are counted; bought holdings are already paid for.
            money -= getItem(i).pendingAmount * getItem(i).cost;
        }
        return money;
    }

    /**
     * Up and down move through the list; in the prompt they (and left, right) change the amount,
     * from 1 to what still fits under 99.
     */
    public final void processKeys() {
        if (this.confirming) {
            ShopItem item = getSelected();
            // The amount stops at 99 - held - pending, which is the most that commitItem still
            // accepts.
            if ((BaseScreen.keyDown[0] || BaseScreen.keyDown[3]) && amount < 99 - item.held - item.pendingAmount) {
                amount++;
            } else if ((BaseScreen.keyDown[1] || BaseScreen.keyDown[2]) && amount > 1) {
                amount--;
            }
        } else if (BaseScreen.keyDown[0]) {
            selected = selected == 0 ? items.size() - 1 : selected - 1;
        } else if (BaseScreen.keyDown[1]) {
            selected = selected == items.size() - 1 ? 0 : selected + 1;
        }
        super.processKeys();
        // Cleared after the soft keys are read, so a held key changes one step per press.
        BaseScreen.clearKeys();
    }

    /**
     * One row per item: icon, name, price and how many are held (with the kept amount after a +),
     * then the quantity prompt over the list while it is open.
     */
    public final void paint(Graphics g) {
        fillBackground(g);
        int w = BaseScreen.screenWidth;
        int h = BaseScreen.screenHeight;
        Fonts.large.drawString(g, Strings.shopLabel(), w >> 1, 4, 2);
        int y = 8 + Fonts.large.getHeight();
        // Shows the money as it would be after the kept purchases.
        Fonts.small.drawString(g, Strings.moneyLabel() + ": " + moneyLeft() + "~", 6, y, 0);
        y += Fonts.small.getHeight() + 4;
        Fonts.small.drawString(g, Strings.priceLabel(), w - 56, y, 1);
        Fonts.small.drawString(g, Strings.heldLabel(), w - 6, y, 1);
        y += Fonts.small.getHeight() + 2;

        // Rows that fit between the headers and the 22 pixels kept for the soft keys.
        int rows = (h - 22 - y) / rowHeight;
        // The first row follows the selection just enough to keep it visible, including after a
        // wrap to either end.
        if (selected < firstRow) {
            firstRow = selected;
        } else if (selected >= firstRow + rows) {
            firstRow = selected - rows + 1;
        }
        // The clip keeps a partly scrolled row from drawing over the headers.
        g.setClip(0, y, w, rows * rowHeight);
        int textOffset = (rowHeight - Fonts.small.getHeight()) >> 1;
        for (int i = firstRow; i < items.size() && i < firstRow + rows; i++) {
            ShopItem item = getItem(i);
            int rowY = y + (i - firstRow) * rowHeight;
            if (i == selected) {
                g.setColor(0x157ABA);
                g.fillRect(0, rowY, w, rowHeight);
            }
            item.draw(g, 4, rowY + 2);
            Fonts.small.drawString(g, item.name, 24, rowY + textOffset, 0);
            Fonts.small.drawString(g, item.isUnavailable ? "-" : item.cost + "~", w - 56, rowY + textOffset, 1);
            Fonts.small.drawString(g, item.pendingAmount > 0 ? item.held + "+" + item.pendingAmount : String.valueOf(item.held), w - 6, rowY + textOffset, 1);
        }
        // The clip is restored before the prompt and soft keys are drawn over the whole screen.
        g.setClip(0, 0, w, h);

        if (this.confirming) {
            ShopItem item = getSelected();
            int lineHeight = Fonts.small.getHeight() + 4;
            int boxW = w - 40;
            int boxH = lineHeight * 3 + 16;
            int boxY = (h - boxH) >> 1;
            BaseScreen.drawFrame(20, boxY, boxW, boxH, g);
            Fonts.small.drawString(g, item.name, w >> 1, boxY + 8, 2);
            Fonts.small.drawString(g, Strings.quantityLabel() + ": < " + amount + " >", w >> 1, boxY + 8 + lineHeight, 2);
            Fonts.small.drawString(g, Strings.priceLabel() + ": " + amount * item.cost + "~", w >> 1, boxY + 8 + lineHeight * 2, 2);
        }

        // Set before super.paint, so the key drawn always matches the prompt state.
        this.rightSoftKey = this.confirming ? this.cancelKey : this.backKey;
        super.paint(g);
    }
}
