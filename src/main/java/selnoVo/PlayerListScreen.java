/*
 * Scrollable list of player cells, each drawn as a 57-pixel row with character, name, level,
 * kill/death counts and rank. showList or showInvites must run first: they install the Vector of
 * cells, reset the selection and scroll, compute maxScroll and set the soft keys. mode picks the
 * title and, for mode 2, the online column. processKeys moves the selection with wraparound and
 * sets targetScroll, update eases scrollY toward it, and paint shifts the rows by scrollY.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Cell;
import unnamed.Fonts;
import unnamed.Scenery;
import unnamed.SoftKey;
import unnamed.Strings;

public final class PlayerListScreen extends BaseScreen {
    /**
     * Cells shown in the list, supplied by showList or showInvites; the actions read the selected
     * cell from it.
     */
    Vector items;
    int selectedIndex;
    public int page;
    /**
     * Scroll offset that scrollY eases toward; scrollY is the offset actually drawn.
     */
    private int targetScroll;
    private int scrollY;
    private int scrollVelocity;
    private int maxScroll;
    /**
     * Indexes titles; mode 2 adds the online markers and the empty-lobby text, and showInvites
     * sets mode 3.
     */
    public int mode;
    private String[] titles;
    SoftKey viewCommand;
    SoftKey inviteCommand;
    SoftKey refreshCommand;
    SoftKey nextPageCommand;

    public PlayerListScreen() {
        mode = 0;
        titles = Strings.playerListTitles();
        viewCommand = new SoftKey(Strings.viewLabel(), new ListAction(this));
        refreshCommand = new SoftKey(Strings.optionsLabel(), new MenuItemAction(this));
        nextPageCommand = new SoftKey(Strings.declineLabel(), new ChooseOptionAction(this));
        inviteCommand = new SoftKey(Strings.inviteLabel(), new UseItemAction(this));
    }

    public final void paint(Graphics g) {
        String text;
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        fillBackground(g);
        Scenery.draw(g);
        for (int x = 0; x <= GameCanvas.screenWidth; x += 32) {
            g.drawImage(GameController.groundTile, x, GameCanvas.screenHeight - 62, 0);
        }
        Fonts.large.drawString(g, titles[mode], 10, 3, 0);

        g.setColor(0x157ABA);
        g.fillRect(0, 25, GameCanvas.screenWidth, menuRowHeight);
        Fonts.regular.drawString(g, Strings.listHeader(), 10, 28, 0);
        if (mode == 2) {
            Fonts.regular.drawString(g, "Online", GameCanvas.screenWidth - 25, 28, 2);
        }
        if (items.size() == 0 && mode == 2) {
            Fonts.small.drawString(g, Strings.emptyLobbyTitle(), GameCanvas.halfWidth, 50, 2);
            Fonts.small.drawString(g, Strings.emptyLobbyHint(), GameCanvas.halfWidth, 75, 2);
            Fonts.small.drawString(g, Strings.emptyLobbyNote(), GameCanvas.halfWidth, 90, 2);
        }
        // Rows start below the 25-pixel title area and the header row, are clipped to the list
        // area, and are then shifted up by scrollY.
        g.translate(0, menuRowHeight + 25);
        g.setClip(0, 1, GameCanvas.screenWidth, GameCanvas.screenHeight - 25 - 21 - menuRowHeight);
        g.translate(0, -scrollY);
        int y = 0;
        for (int i = 0; i < items.size(); i++) {
            // The highlight is filled even for rows that fail the visibility test below.
            if (i == selectedIndex) {
                g.setColor(0xFFD200);
                g.fillRect(0, y, GameCanvas.screenWidth, 57);
            }
            // i * 57 plus the current y translation is the row's top on screen; text is drawn only
            // when that top lies strictly between 0 and the screen height.
            if (i * 57 - -g.getTranslateY() > 0 && i * 57 - -g.getTranslateY() < screenHeight) {
                Cell cell = (Cell)items.elementAt(i);
                text = cell.name + " (" + cell.levelInfo.value + "+" + cell.levelInfo.percent + "%)";
                Fonts.small.drawString(g, Cell.characterNames[cell.characterType], 25, y + 3, 0);
                Fonts.small.drawString(g, text, 25, y + 19, 0);
                Fonts.small.drawString(g, "Kill/Dead: " + cell.kills + "/" + cell.deaths, 25, y + 37, 0);
                Unit.drawRank(cell.rank, 0, 10, y + 40, 2, g);
                GameController.drawCharacter(cell.characterType, 10, (y + 15), 3, g);

                if (mode == 2) {
                    g.drawImage(GameController.statusIcons[cell.online ? 0 : 1], GameCanvas.screenWidth - 20, y + 27, 3);
                }
            }
            y += 57;
        }
        super.paint(g);
    }

    public final void processKeys() {
        super.processKeys();
        boolean moved = false;
        // The down and up flags are cleared here, so one press moves one row; down past the end
        // wraps to 0 and up past 0 wraps to the last row.
        if (keyDown[1] || navDown) {
            keyDown[1] = false;
            navDown = false;
            selectedIndex++;
            if (selectedIndex == items.size()) {
                selectedIndex = 0;
            }
            moved = true;
        } else if (keyDown[0] || navUp) {
            keyDown[0] = false;
            navUp = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
            moved = true;
        }
        if (moved) {
            // Keeps the selected row near mid-screen, e.g. with halfHeight 160 and menuRowHeight
            // 20, row 5 gives 285 - 100 = 185, which is then clamped to 0..maxScroll.
            targetScroll = selectedIndex * 57 - (GameCanvas.halfHeight - 3 * menuRowHeight);
            if (targetScroll < 0) {
                targetScroll = 0;
            }
            if (targetScroll > maxScroll) {
                targetScroll = maxScroll;
            }
            // Wrapping between the two ends jumps straight to the target instead of easing across
            // the whole list.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollY = targetScroll;
            }
        }
    }

    public final void update() {
        Scenery.update();
        if (scrollY != targetScroll) {
            // Moves a quarter of the remaining distance per frame, e.g. from 0 toward 185: 46, 80,
            // 106, 125, 140.
            scrollVelocity = (targetScroll - scrollY) >> 2;
            scrollY += scrollVelocity;
        }
    }

    public final void showList(int mode, Vector items) {
        this.mode = mode;
        this.items = items;
        // Total row height minus the visible list height, e.g. 10 rows on a 320-pixel screen with
        // menuRowHeight 20 gives 570 - 253 = 317; a list that fits gets 0.
        maxScroll = items.size() * 57 - (GameCanvas.screenHeight - menuRowHeight * 3 - 7);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        selectedIndex = 0;
        targetScroll = 0;
        scrollY = 0;
        middleSoftKey = new SoftKey(Strings.selectLabel(), new ListAction(this));
        leftSoftKey = new SoftKey(Strings.optionsLabel(), new PlayerListMenuProvider(this));
        rightSoftKey = new SoftKey(Strings.backLabel(), new PlayerListBackAction(this));
    }

    /**
     * Invites use mode 3, with the accept action on the middle key and refreshCommand on the left.
     */
    public final void showInvites(int count, Vector items) {
        this.mode = 3;
        this.items = items;
        maxScroll = items.size() * 57 - (GameCanvas.screenHeight - menuRowHeight * 3 - 7);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        selectedIndex = 0;
        targetScroll = 0;
        scrollY = 0;
        middleSoftKey = new SoftKey(Strings.acceptInviteLabel(), new InviteAcceptAction(this));
        leftSoftKey = refreshCommand;
        rightSoftKey = new SoftKey(Strings.backLabel(), new PlayerListExitAction(this));
    }

    /**
     * Returns to the room if that is the pending next screen, and to the main menu
     * otherwise.
     */
    static void handleBack(PlayerListScreen p) {
        if (BaseScreen.nextScreen == GameCanvas.roomScreen) {
            GameCanvas.roomScreen.show();
        } else {
            GameCanvas.menuScreen.show();
        }
    }
}
