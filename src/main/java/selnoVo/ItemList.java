package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Action;
import unnamed.Fonts;
import unnamed.ListEntry;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * The message inbox: one 40-pixel row per message, with the sender's name and, while the
 * option is on, the text. Left opens the popup, select opens the message, and as an Action the
 * list is its own back key, returning to the menu it was opened from.
 */
public final class ItemList extends BaseScreen implements Action {
    /** Messages as ListEntry: sender id, sender name and text, oldest first. */
    public Vector entries = new Vector();
    /**
     * Row of the highlight, wrapping at both ends. On an empty list, up leaves it at -1 and down
     * leaves it at 0.
     */
    int selectedIndex;
    /**
     * Largest scroll offset. It is negative when all rows fit, and the clamp order then turns the
     * target into 0.
     */
    int scrollLimit;
    ToggleState textOption = new ToggleState();
    /**
     * Offset as drawn; update eases it toward targetScroll.
     */
    private int scrollY;
    private int targetScroll;
    private MenuScreen menu;

    public ItemList() {
        leftSoftKey = new SoftKey(Strings.optionsLabel(), new ShowMainMenuAction(this));
        middleSoftKey = new SoftKey(Strings.selectLabel(), new OpenMenuAction(this));
        rightSoftKey = new SoftKey(Strings.backLabel(), this);
    }

    /**
     * Shows the inbox with the first message selected; back returns to from.
     */
    public final void open(MenuScreen from) {
        menu = from;
        selectedIndex = 0;
        scrollY = 0;
        targetScroll = 0;
        // 40 px per entry, in a list area of screenHeight - 100 pixels.
        scrollLimit = entries.size() * 40 - (GameCanvas.screenHeight - 100);
        show();
    }

    public final void perform() {
        menu.show();
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        fillBackground(g);
        Fonts.large.drawString(g, Strings.messagesLabel(), 10, 3, 0);
        g.setColor(0x157ABA);
        g.fillRect(0, 25, GameCanvas.screenWidth, 5);
        if (entries.size() == 0) {
            Fonts.small.drawString(g, Strings.noMessagesText(), GameCanvas.halfWidth, 50, 2);
        }

        g.setClip(0, 30, GameCanvas.screenWidth, GameCanvas.screenHeight - 100);
        // Row y values count from the list top at 30 and are shifted up by the current scroll.
        g.translate(0, 30 - scrollY);
        for (int i = 0; i < entries.size(); i++) {
            ListEntry entry = (ListEntry) entries.elementAt(i);
            int y = i * 40;
            if (i == selectedIndex) {
                g.setColor(0x0B2F6B);
                g.fillRect(0, y, GameCanvas.screenWidth, 40);
            }
            g.setColor(0x157ABA);
            g.drawLine(0, y + 39, GameCanvas.screenWidth, y + 39);
            Fonts.regular.drawString(g, entry.label, 10, y + 3, 0);
            if (textOption.on) {
                Fonts.small.drawString(g, entry.text, 10, y + 5 + Fonts.regular.getHeight(), 0);
            }
        }
        super.paint(g);
    }

    public final void processKeys() {
        super.processKeys();
        boolean moved = false;
        if (keyDown[1] || navDown) {
            // The key is consumed, so one press moves one row.
            keyDown[1] = false;
            navDown = false;
            selectedIndex++;
            if (selectedIndex >= entries.size()) {
                selectedIndex = 0;
            }
            moved = true;
        } else if (keyDown[0] || navUp) {
            keyDown[0] = false;
            navUp = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = entries.size() - 1;
            }
            moved = true;
        }
        if (moved) {
            // Messages may have arrived since the list was opened.
            scrollLimit = entries.size() * 40 - (GameCanvas.screenHeight - 100);
            // Keeps the selected row in the middle of the list area, within 0..scrollLimit.
            targetScroll = selectedIndex * 40 - ((GameCanvas.screenHeight - 100) / 2 - 20);
            if (targetScroll > scrollLimit) {
                targetScroll = scrollLimit;
            }
            // This is checked after the upper clamp, so a negative scrollLimit (all rows fit) ends
            // at 0.
            if (targetScroll < 0) {
                targetScroll = 0;
            }
        }
    }

    public final void update() {
        if (scrollY != targetScroll) {
            // Halves the gap each tick: 0 to 100 goes 50, 75, 87, 93, 96, 98, 99, 100.
            int step = (targetScroll - scrollY) >> 1;
            // A gap of 1 halves to 0, so it is closed outright; a gap of -1 shifts to -1 and still
            // moves.
            scrollY += step == 0 ? targetScroll - scrollY : step;
        }
    }
}
