package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Cell;
import unnamed.Fonts;
import unnamed.Network;
import unnamed.SoftKey;
import unnamed.Strings;
import unnamed.TextInput;

/**
 * The room (GameCanvas.roomScreen). Network fills the eight player slots and the room's id, bet,
 * map and host, then calls onRoomUpdate. Three tabs: the players (ready, move to an empty slot,
 * the host's kick), the item loadout taken into battle (getLoadout) and the room chat. Left and
 * right change tab, the left soft key opens the room popup (MainMenuProvider). Battle chat types
 * into chatField; the room's own chat line is editor.
 */
public final class GameController extends BaseScreen {
    /** Player badges: ICON_COUNT squares of ICON_SIZE stacked vertically (drawIcon). */
    public static Image icon;

    /** Ground strip tiled every 32 px under the menu and player lists. */
    public static Image groundTile;

    /** Drawn over each map preview on the map choice. */
    public static Image previewFrame;

    public static Image[] mapPreviews = new Image[34];

    /** 0 online, 1 offline. */
    public static Image[] statusIcons = new Image[2];

    private static final int ICON_SIZE = 12;
    private static final int ICON_COUNT = 8;
    /**
     * One tab per name, and tab width divides the screen by this count.
     */
    private static final String[] tabNames = Strings.roomTabNames();

    public static byte selectedTab;

    /** The item offered for the loadout slot under the cursor while choosing (itemId). */
    public static Cell selected = new Cell();

    /** Room state written by Network: 8 Cells, empty slot id = userId = -1. */
    public Vector playerSlots = new Vector();
    public int roomId;
    public int bet;
    public byte mapId;
    public int hostId;

    /** The same slots as playerSlots; busy mirrors each cell's ready flag. */
    public Vector cells;
    public int cellIndex;
    public int localPlayerId;

    /** 1 on the players tab (ShootCommand moves to a slot), 0 elsewhere (loadout). */
    public int mode;
    /** The battle loadout: item types, -2 for a free slot. */
    public int[] slots = { -2, -2, -2, -2, -2, -2 };
    public int cursor;
    public boolean choosingItem;
    public boolean confirming;
    /** The slot a move is aimed at, sent by ShootCommand with sendAction. */
    public int targetSlot;
    Panel panel = new Panel();
    public int slotCenterX;
    public int slotCenterY;

    public TextInput editor;
    public TextInput chatField;
    private boolean editing;
    public Vector chatLines = new Vector();
    private Cell pendingKick;

    private SoftKey menuKey;
    private SoftKey nextKey;
    private SoftKey closeKey;
    private SoftKey cancelEditKey;
    private SoftKey cancelChoiceKey;
    private SoftKey readyKey;
    private SoftKey moveKey;
    private SoftKey kickKey;
    private SoftKey viewKey;
    private SoftKey equipKey;
    private SoftKey writeKey;
    private SoftKey sendKey;

    static {
        // No image file is named for these, so they are blank placeholders made here.
        icon = Image.createImage(ICON_SIZE, ICON_SIZE * ICON_COUNT);
        Graphics g = icon.getGraphics();
        g.setColor(0x888888);
        g.fillRect(0, 0, ICON_SIZE, ICON_SIZE * ICON_COUNT);
        groundTile = Image.createImage(32, 62);
        g = groundTile.getGraphics();
        g.setColor(0x8B5A2B);
        g.fillRect(0, 0, 32, 62);
        statusIcons[0] = Image.createImage(10, 10);
        g = statusIcons[0].getGraphics();
        g.setColor(0x22CC22);
        g.fillRect(0, 0, 10, 10);
        statusIcons[1] = Image.createImage(10, 10);
        g = statusIcons[1].getGraphics();
        g.setColor(0x888888);
        g.fillRect(0, 0, 10, 10);
        for (int i = 0; i < mapPreviews.length; i++) {
            mapPreviews[i] = Image.createImage(78, 48);
            g = mapPreviews[i].getGraphics();
            g.setColor(0x7EC850);
            g.fillRect(0, 0, 78, 48);
        }
        // The frame is fully transparent, so the preview under it stays visible.
        previewFrame = Image.createRGBImage(new int[80 * 50], 80, 50, true);
    }

    public GameController() {
        for (int i = 0; i < 8; i++) {
            Cell cell = new Cell();
            // An id of -1 marks an empty slot. paintSlots draws it as "-", and updateKeys offers
            // Move on it.
            cell.id = -1;
            cell.userId = -1;
            cell.name = "";
            playerSlots.addElement(cell);
        }
        // cells and playerSlots are one Vector, so Network's writes are seen here without copying.
        cells = playerSlots;
        editor = new TextInput(4, 0, screenWidth - 8, 40, 0);
        editor.y = screenHeight - 24 - editor.getHeight();
        chatField = new TextInput(4, 0, screenWidth - 8, 40, 0);
        chatField.y = screenHeight - 38 - chatField.getHeight();
        chatField.focused = true;

        NavigatePrevAction back = new NavigatePrevAction(this);
        ShootCommand shoot = new ShootCommand(this);
        ProceedAction proceed = new ProceedAction(this);
        menuKey = new SoftKey(Strings.roomMenuLabel(), new MainMenuProvider(this));
        nextKey = new SoftKey(Strings.nextLabel(), back);
        closeKey = new SoftKey(Strings.closeLabel(), back);
        cancelEditKey = new SoftKey(Strings.cancelLabel(), back);
        cancelChoiceKey = new SoftKey(Strings.cancelLabel(), new CancelAction(this));
        readyKey = new SoftKey(Strings.readyLabel(), new StatusCommand(this));
        moveKey = new SoftKey(Strings.moveLabel(), shoot);
        kickKey = new SoftKey(Strings.kickLabel(), proceed);
        viewKey = new SoftKey(Strings.viewLabel(), proceed);
        equipKey = new SoftKey(Strings.equipLabel(), shoot);
        writeKey = new SoftKey(Strings.writeLabel(), new ResumeCommand(this));
        sendKey = new SoftKey(Strings.sendLabel(), new SubmitAction(this));
        updateKeys();
    }

    /**
     * Called by Network after it has written the slots and the room's figures.
     */
    public void onRoomUpdate() {
        cells = playerSlots;
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = (Cell) cells.elementAt(i);
            // The ready flags are copied on each update, so busy reflects the slots as last
            // written.
            cell.busy = cell.ready;
        }
        localPlayerId = TerrainMidlet.player.id;
    }

    /**
     * A received room chat line, already in "name: text" form.
     */
    public void addChat(String line) {
        chatLines.addElement(line);
        // Only the newest 20 lines are kept; the oldest is dropped first.
        if (chatLines.size() > 20) {
            chatLines.removeElementAt(0);
        }
    }

    public String getPlayerName(int id) {
        for (int i = 0; i < playerSlots.size(); i++) {
            Cell cell = (Cell) playerSlots.elementAt(i);
            if (cell.userId == id) {
                return cell.name;
            }
        }
        // Returns "" when no slot holds the id.
        return "";
    }

    /**
     * The loadout the local fighter takes into battle. A copy, so using items in battle leaves
     * the room's loadout as it was.
     */
    public int[] getLoadout() {
        int[] ids = new int[slots.length];
        System.arraycopy(slots, 0, ids, 0, slots.length);
        return ids;
    }

    /**
     * The tutorial fighter's items: one each of the first six types.
     */
    public static int[] createEquipment() {
        return new int[] { 0, 1, 2, 3, 4, 5 };
    }

    public void show() {
        refresh();
        // The selection starts on the player's own slot, where fire means Ready.
        for (int i = 0; i < cells.size(); i++) {
            // There is no break, so the last matching slot wins. If the player is in no slot, the
            // old cellIndex stays.
            if (((Cell) cells.elementAt(i)).userId == TerrainMidlet.player.id) {
                cellIndex = i;
            }
        }
        super.show();
    }

    /**
     * Re-reads the slots and drops any half-done step (move box, item choice, chat typing).
     */
    public void refresh() {
        // The slots are read first, so the steps below and show() see the current room.
        onRoomUpdate();
        setMoveBoxOpen(this, false);
        choosingItem = false;
        setEditing(this, false);
    }

    /** Kick prompt, Kick: closes the prompt and kicks the player (refused when ready). */
    public static void confirmKick(GameController c) {
        GameCanvas.clearDialog();
        new ConfirmDeleteAction(c, c.pendingKick).perform();
    }

    /** Kick prompt, Back: closes the prompt. */
    public static void cancelKick(GameController c) {
        GameCanvas.clearDialog();
        c.pendingKick = null;
    }

    /** Leaves the loadout's item choice. */
    public static void cancelItemChoice() {
        GameCanvas.roomScreen.setChoosingItem(false);
    }

    /** Closes whichever dialog is active. */
    public static void close() {
        GameCanvas.clearDialog();
    }

    /**
     * Fire on another player's slot shows the player's figures. The host's keys are Remove
     * (ConfirmRemoveAction), Kick (AcceptAction) and Back (RejectAction); the others' is Close.
     */
    public void showPlayerInfo() {
        Cell cell = (Cell) cells.elementAt(cellIndex);
        String text = cell.name + ", " + Strings.levelLabel() + cell.levelInfo.value + "+" + cell.levelInfo.percent + "%, "
                + Cell.characterNames[cell.roomCharacter] + (cell.ready ? ", " + Strings.readyLabel() : "");
        if (TerrainMidlet.player.id == hostId) {
            // Kept for confirmKick, which kicks the player whose figures were shown.
            pendingKick = cell;
            GameCanvas.dialog.show(text, new SoftKey(Strings.removePlayerLabel(), new ConfirmRemoveAction(this, cell)),
                    new SoftKey(Strings.kickLabel(), new AcceptAction(this)),
                    new SoftKey(Strings.backLabel(), new RejectAction(this)));
        } else {
            GameCanvas.dialog.show(text, null, new SoftKey(Strings.closeLabel(), new CloseAction(this)), null);
        }
        GameCanvas.activeDialog = GameCanvas.dialog;
    }

    /** Starts typing a room chat line. */
    public void startChat() {
        setEditing(this, true);
    }

    /** Sends the typed room chat line; the server relays it to the others only. */
    public void submit() {
        String text = editor.getText();
        // An empty line is not sent. A sent line is echoed locally, since the server relays it
        // only to the others.
        if (!text.equals("")) {
            Network.getInstance().sendChat(text);
            addChat(TerrainMidlet.player.name + ": " + text);
        }
        editor.reset();
        setEditing(this, false);
    }

    public static int getTabCount(GameController c) {
        return tabNames.length;
    }

    /** The menu is the move box over a slot. */
    public static boolean isMoveBoxOpen(GameController c) {
        return c.panel.visible;
    }

    public static void setMoveBoxOpen(GameController c, boolean open) {
        if (open) {
            c.panel.visible = true;
        } else {
            // Closing the box also drops a pending confirmation.
            c.panel.hide();
            c.confirming = false;
        }
    }

    public static boolean isEditing(GameController c) {
        return c.editing;
    }

    public static void setEditing(GameController c, boolean editing) {
        c.editing = editing;
        c.editor.focused = editing;
    }

    /** Moves the players tab's selection to the next slot. */
    public static void nextCell() {
        GameController c = GameCanvas.roomScreen;
        if (++c.cellIndex >= c.cells.size()) {
            c.cellIndex = 0;
        }
        setMoveBoxOpen(c, false);
    }

    /**
     * Draws badge number iconId (anchor as in Graphics.drawImage).
     */
    public static void drawIcon(byte iconId, int x, int y, int anchor, Graphics g) {
        // Badges are stacked 12 px apart, so badge 3 is read from y 36 to 48.
        g.drawRegion(icon, 0, iconId * ICON_SIZE, ICON_SIZE, ICON_SIZE, 0, x, y, anchor);
    }

    /**
     * Draws the first frame of a character type (0..8) with a Graphics anchor.
     */
    public static void drawCharacter(int type, int x, int y, int anchor, Graphics g) {
        // Frame sizes as in the Fighter constructor; Fighter.drawCharacter anchors BOTTOM|HCENTER.
        int w = 24;
        int h = 24;
        if (type == 3) {
            w = 30;
            h = 32;
        } else if (type == 6) {
            w = 29;
        } else if (type == 7) {
            w = 32;
            h = 32;
        }
        if ((anchor & Graphics.LEFT) != 0) {
            x += w >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= w >> 1;
        }
        if ((anchor & Graphics.TOP) != 0) {
            y += h;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y += h >> 1;
        }
        Fighter.drawCharacter(type, 0, x, y, 0, g);
    }

    public void setChoosingItem(boolean b) {
        choosingItem = b;
        // On a free slot (-2) the previous choice stays offered.
        if (b && slots[cursor] >= 0) {
            selected.itemId = slots[cursor];
        }
    }

    public void setConfirming(boolean b) {
        confirming = b;
    }

    /** Moves the loadout cursor to the next slot. */
    public void advance() {
        if (++cursor >= slots.length) {
            cursor = 0;
        }
    }

    /** Shows the move box with its top-left corner at (x, y). */
    public void showMoveBox(int x, int y) {
        panel.show(x, y, Strings.movePrompt());
    }

    private int headerHeight() {
        // Two tiny text lines plus the tab row, with 12 px of padding.
        return (Fonts.tiny.getHeight() << 1) + Fonts.regular.getHeight() + 12;
    }

    private int rowHeight() {
        // Eight slots fill four rows of two. With 320 px of height and a 50 px header, each row is
        // 62 px.
        return (screenHeight - 22 - headerHeight()) >> 2;
    }

    /** Picks the soft keys for the tab and state; mode, action and touch follow the selection. */
    private void updateKeys() {
        mode = selectedTab == 0 ? 1 : 0;
        leftSoftKey = menuKey;
        if (panel.visible) {
            rightSoftKey = closeKey;
        } else if (editing) {
            rightSoftKey = cancelEditKey;
        } else if (choosingItem) {
            rightSoftKey = cancelChoiceKey;
        } else {
            rightSoftKey = nextKey;
        }
        middleSoftKey = null;
        if (selectedTab == 0) {
            Cell cell = (Cell) cells.elementAt(cellIndex);
            targetSlot = cellIndex;
            // The column centre is at a quarter or three quarters of the width. On a 240 px
            // screen, slot 3 centres at x 180.
            slotCenterX = (cellIndex % 2) * (screenWidth >> 1) + (screenWidth >> 2);
            slotCenterY = headerHeight() + (cellIndex / 2) * rowHeight() + (rowHeight() >> 1);
            // Fire does one thing per slot: Move on an empty slot, Ready on the player's own slot,
            // Kick for the host, and View for everyone else.
            if (cell.id == -1) {
                middleSoftKey = moveKey;
            } else if (cell.userId == TerrainMidlet.player.id) {
                middleSoftKey = readyKey;
            } else if (TerrainMidlet.player.id == hostId) {
                middleSoftKey = kickKey;
            } else {
                middleSoftKey = viewKey;
            }
        } else if (selectedTab == 1) {
            middleSoftKey = equipKey;
        } else {
            middleSoftKey = editing ? sendKey : writeKey;
        }
    }

    public final void processKeys() {
        // Keys are rebuilt before the actions run, after them, and after navigation, because each
        // of these can change the tab or the state the keys depend on.
        updateKeys();
        super.processKeys();
        updateKeys();
        // While typing, the keys belong to the chat line (fire sends, the right soft key cancels).
        if (!editing) {
            boolean up = keyDown[0] || navUp;
            boolean down = keyDown[1] || navDown;
            boolean left = keyDown[2] || navLeft;
            boolean right = keyDown[3] || navRight;
            if (choosingItem) {
                // Choosing an item for the slot: every direction steps through the item types.
                int count = ShopItem.itemNames.length;
                if (up || left) {
                    // Stepping wraps, so up from item 0 lands on the last item type.
                    selected.itemId = (selected.itemId + count - 1) % count;
                } else if (down || right) {
                    selected.itemId = (selected.itemId + 1) % count;
                }
            } else if (left) {
                setMoveBoxOpen(this, false);
                new NavigateNextAction(this).perform();
            } else if (right) {
                new NavigatePrevAction(this).perform();
            } else if (selectedTab == 0) {
                if (down) {
                    new NextCommand(this).perform();
                } else if (up) {
                    // Up wraps from the first slot to the last and closes the move box, as
                    // nextCell does going down.
                    if (--cellIndex < 0) {
                        cellIndex = cells.size() - 1;
                    }
                    setMoveBoxOpen(this, false);
                }
            } else if (selectedTab == 1) {
                if (down) {
                    advance();
                } else if (up) {
                    if (--cursor < 0) {
                        cursor = slots.length - 1;
                    }
                }
            }
        }
        clearKeys();
        updateKeys();
    }

    public void update() {
        editor.update();
    }

    public void onKeyPressed(int keyCode) {
        // Typed keys reach the chat line only while editing with no dialog open.
        if (editing && GameCanvas.activeDialog == null) {
            editor.keyPressed(keyCode);
        }
        super.onKeyPressed(keyCode);
    }

    public final void paint(Graphics g) {
        fillBackground(g);
        int lineHeight = Fonts.tiny.getHeight();
        Fonts.tiny.drawString(g, Strings.roomLabel() + " " + roomId + "   " + Strings.betLabel() + ": " + bet, 4, 2, 0);
        // The map number is shown one-based; mapId 0 reads as "1.".
        Fonts.tiny.drawString(g, Strings.mapLabel() + ": " + (mapId + 1) + ". " + Limits.mapNames[mapId], 4, 2 + lineHeight, 0);
        int tabY = 4 + (lineHeight << 1);
        // Integer division: three tabs on a 240 px screen are 80 px each, and any remainder is
        // left empty on the right.
        int tabWidth = screenWidth / tabNames.length;
        for (int i = 0; i < tabNames.length; i++) {
            g.setColor(i == selectedTab ? 0xF0AA01 : 0x1177BB);
            g.fillRect(i * tabWidth + 1, tabY, tabWidth - 2, Fonts.regular.getHeight() + 4);
            Fonts.regular.drawString(g, tabNames[i], i * tabWidth + (tabWidth >> 1), tabY + 2, 2);
        }
        int top = headerHeight();
        if (selectedTab == 0) {
            paintSlots(g, top);
            panel.paint(g);
        } else if (selectedTab == 1) {
            paintLoadout(g, top);
        } else {
            paintChat(g, top);
        }
        super.paint(g);
    }

    private void paintSlots(Graphics g, int top) {
        int columnWidth = screenWidth >> 1;
        int rowHeight = rowHeight();
        int lineHeight = Fonts.tiny.getHeight();
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = (Cell) cells.elementAt(i);
            int x = (i % 2) * columnWidth;
            int y = top + (i / 2) * rowHeight;
            // Even slots are one team, odd slots the other.
            g.setColor(i == cellIndex ? 0xFFFF36 : (i % 2 == 0 ? 0x8FDCFF : 0xB8E8FF));
            g.fillRect(x + 1, y + 1, columnWidth - 2, rowHeight - 2);
            if (cell.id == -1) {
                Fonts.tiny.drawString(g, "-", x + (columnWidth >> 1), y + 4, 2);
                continue;
            }
            drawCharacter(cell.roomCharacter, x + 16, y + rowHeight - 2, Graphics.BOTTOM | Graphics.HCENTER, g);
            drawIcon(cell.iconId, x + 34, y + 3, Graphics.TOP | Graphics.LEFT, g);
            Fonts.tiny.drawString(g, cell.name, x + 48, y + 2, 0);
            // The host's slot carries the host label after its level.
            Fonts.tiny.drawString(g, Strings.levelLabel() + cell.levelInfo.value + (cell.userId == hostId ? " " + Strings.hostLabel() : ""), x + 34, y + 2 + lineHeight, 0);
            if (cell.ready) {
                g.setColor(0x22AA22);
                g.fillRect(x + 34, y + 3 + (lineHeight << 1), Fonts.regular.getWidth(Strings.readyLabel()) + 4, lineHeight);
                Fonts.regular.drawString(g, Strings.readyLabel(), x + 36, y + 3 + (lineHeight << 1), 0);
            }
        }
    }

    private void paintLoadout(Graphics g, int top) {
        // The grid is centred by taking 27 px off the middle. The next line puts the name under
        // its two 18 px rows.
        int gridX = (screenWidth >> 1) - 27;
        ShopItem.drawGrid(g, slots, cursor, gridX, top + 6);
        int y = top + 6 + 2 * 18 + 6;
        String name = slots[cursor] >= 0 ? ShopItem.itemNames[slots[cursor]] : "-";
        Fonts.tiny.drawString(g, (cursor + 1) + ". " + name, screenWidth >> 1, y, 2);
        if (choosingItem) {
            y += Fonts.tiny.getHeight() + 8;
            BaseScreen.drawFrame(10, y, screenWidth - 20, 44, g);
            ShopItem.drawIcon(g, selected.itemId, 20, y + 14);
            Fonts.regular.drawString(g, "< " + ShopItem.itemNames[selected.itemId] + " >", (screenWidth >> 1) + 10, y + 22, 3);
        }
    }

    private void paintChat(Graphics g, int top) {
        int lineHeight = Fonts.tiny.getHeight() + 2;
        // Only as many lines as fit between the header and the chat line are drawn, and they are
        // always the newest.
        int shown = (editor.y - 4 - top) / lineHeight;
        int first = chatLines.size() > shown ? chatLines.size() - shown : 0;
        for (int i = first; i < chatLines.size(); i++) {
            Fonts.tiny.drawString(g, (String) chatLines.elementAt(i), 4, top + 2 + (i - first) * lineHeight, 0);
        }
        editor.paint(g);
    }
}
