package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Fonts;
import unnamed.ListItem;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * The room list (GameCanvas.roomListScreen), filled by the server's answer to requestRooms through
 * setRooms. Up and down pick a room; fire asks for the room's password, whose OK (SaveAction)
 * sends the join and whose cancel (CloseDialogAction) closes the prompt; Back returns to the menu.
 */
public final class PauseScreen extends BaseScreen {
    /** Index of the highlighted room; SaveAction sends it along with the room's id. */
    public int selectedIndex;

    private Vector rooms = new Vector();

    public PauseScreen() {
        // The soft keys carry no action; processKeys reads their presses itself.
        middleSoftKey = new SoftKey(Strings.joinLabel(), null);
        rightSoftKey = new SoftKey(Strings.backLabel(), null);
    }

    /**
     * Takes the server's rooms (unnamed.ListItem: id, name, count) and selects the first.
     */
    public void setRooms(Vector items) {
        // Keeps the given Vector itself. The index resets, because the old one may lie past the
        // new list.
        rooms = items;
        selectedIndex = 0;
    }

    public final void processKeys() {
        // With no rooms, the index is left alone, so it stays 0.
        if (rooms.size() > 0) {
            if (keyDown[0] || navUp) {
                if (--selectedIndex < 0) {
                    selectedIndex = rooms.size() - 1;
                }
            }
            // This is not an else branch: up and down in the same tick cancel out.
            if (keyDown[1] || navDown) {
                if (++selectedIndex >= rooms.size()) {
                    selectedIndex = 0;
                }
            }
        }
        if (keyDown[4] || isSoftKeyPressed((byte) 2)) {
            // Fire on an empty list does nothing.
            if (rooms.size() > 0) {
                ListItem room = (ListItem) rooms.elementAt(selectedIndex);
                GameCanvas.textPrompt.show(room.name + ": " + Strings.roomPasswordTitle(), new SaveAction(this, room), new CloseDialogAction(this), 2);
                GameCanvas.activeDialog = GameCanvas.textPrompt;
            }
        } else if (keyDown[6] || isSoftKeyPressed((byte) 1)) {
            GameCanvas.menuScreen.show();
        }
        clearKeys();
    }

    public final void paint(Graphics g) {
        fillBackground(g);
        Fonts.large.drawString(g, Strings.roomsLabel(), screenWidth >> 1, 4, 2);
        int top = Fonts.large.getHeight() + 10;
        int rowHeight = Fonts.tiny.getHeight() + 8;
        if (rooms.size() == 0) {
            Fonts.tiny.drawString(g, Strings.noRoomsText(), screenWidth >> 1, top + 10, 2);
        }
        // The list scrolls so that the selected room stays on screen.
        int shown = (screenHeight - 22 - top) / rowHeight;
        // Past the first page, the selected room is the bottom visible row. For example, with
        // shown = 10 and selected = 12, rows 3..12 are drawn.
        int first = selectedIndex >= shown ? selectedIndex - shown + 1 : 0;
        for (int i = first; i < rooms.size() && i < first + shown; i++) {
            ListItem room = (ListItem) rooms.elementAt(i);
            int y = top + (i - first) * rowHeight;
            if (i == selectedIndex) {
                g.setColor(0xFFFF36);
                g.fillRect(0, y, screenWidth, rowHeight);
            }
            Fonts.tiny.drawString(g, room.name, 6, y + 4, 0);
            // Each room is shown against a fixed capacity of 8.
            Fonts.tiny.drawString(g, room.count + "/8", screenWidth - 6, y + 4, 1);
        }
        super.paint(g);
    }
}
