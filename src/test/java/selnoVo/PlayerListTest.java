/*
 * Covers the player lists, in name order. Ten Peer players, pl0 to pl9, sign in before w5me, so
 * the ranking holds eleven players and the online list has others to show. The tests switch the
 * shared list screen between mode 0 (ranking), 2 (players online) and 3 (invitations) through
 * Network calls, keys and peer commands. They also check the friend prompt, invitations sent and
 * received, and player details.
 */
package selnoVo;

import static org.junit.Assert.*;
import static selnoVo.Emulator.*;

import org.junit.*;
import org.junit.runners.MethodSorters;

import unnamed.Cell;
import unnamed.Network;

/** Issue 5: rankings, friends and online players, invitations, player details (jobs U7-U10), with other players via Peer. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerListTest {
    /**
     * Ten peers plus w5me make eleven players, one more than a ranking page holds, so the ranking
     * spills onto a second page.
     */
    static Peer[] peers = new Peer[10];
    static PlayerListScreen list;

    @BeforeClass
    public static void up() throws Exception {
        start();
        for (int i = 0; i < peers.length; i++) peers[i] = new Peer("pl" + i);
        signIn("w5me");
        list = GameCanvas.playerListScreen;
    }

    static void message(final String part) throws Exception {
        // dialogText() is read twice because the dialog can change between the two calls; the null
        // check guards the contains call.
        waitFor(part, () -> dialogText() != null && dialogText().contains(part));
    }

    static void listShown(final int mode) throws Exception {
        // The list counts as shown only once it is current, in the wanted mode, with no dialog on
        // top.
        waitFor("list mode " + mode, () -> list.isCurrent() && list.mode == mode && GameCanvas.activeDialog == null);
    }

    static String names() {
        String s = "";
        // Each name ends with a comma, so a search for "pl1," does not also match "pl10".
        for (int i = 0; i < list.items.size(); i++) s += ((Cell) list.items.elementAt(i)).name + ",";
        return s;
    }

    @Test
    public void aRankingPagesOnReloadsAndGoesBack() throws Exception {
        // Page 0 holds ten cells and page 1 holds the eleventh. The second option changes page and
        // the first reloads the current page, which keeps page 1. The second option then brings
        // page 0 back.
        Network.getInstance().requestRankingPage(0);
        listShown(0);
        assertEquals(10, list.items.size());
        assertEquals(1, ((Cell) list.items.elementAt(0)).rank);
        key(LEFT_SOFT); key(DOWN); key(FIRE);
        waitFor("page 1", () -> list.page == 1 && GameCanvas.activeDialog == null);
        assertEquals(1, list.items.size());
        key(LEFT_SOFT); key(FIRE);
        listShown(0);
        assertEquals(1, list.page);
        key(LEFT_SOFT); key(DOWN); key(FIRE);
        waitFor("back to page 0", () -> list.page == 0 && list.items.size() == 10);
        key(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void bPlayersShowOthersOnlineAndSelectShowsDetails() throws Exception {
        Network.getInstance().requestPlayers();
        listShown(2);
        // The online list shows other players but never the signed-in one.
        assertTrue(names().contains("pl0,") && !names().contains("w5me"));
        Cell first = (Cell) list.items.elementAt(0);
        assertTrue(first.online);
        key(FIRE);
        // The details text has the form "<name> (online) Level: 1+0% Money: 1000~".
        message(first.name + " (online) Level: 1+0% Money: 1000~");
    }

    @Test
    public void cAddFriendPromptAsksTheServer() throws Exception {
        GameCanvas.clearDialog();
        // Relies on the players list from test b still being current. clearDialog only closes the
        // details, and the second option opens the add-friend prompt.
        key(LEFT_SOFT); key(DOWN); key(FIRE);
        assertSame(GameCanvas.textPrompt, GameCanvas.activeDialog);
        type("pl3");
        key(LEFT_SOFT);
        message("pl3 is now your friend");
    }

    @Test
    public void dInviteFromTheListAndItsRefusal() throws Exception {
        GameCanvas.clearDialog();
        Cell first = (Cell) list.items.elementAt(0);
        // The third option invites the selected cell. No peer has id 9999, so that invite is
        // refused.
        key(LEFT_SOFT); key(DOWN); key(DOWN); key(FIRE);
        message("Invitation sent to " + first.name);
        Network.getInstance().sendInvite(9999);
        message("That player is not online");
        GameCanvas.clearDialog();
        key(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void eInvitationArrivesAndAcceptEntersTheRoom() throws Exception {
        // Command 10 with w5me's id sends an invitation from pl1, and the list switches to mode 3
        // with only pl1. FIRE accepts it and enters pl1's room, which has eight slots.
        peers[1].send(10, TerrainMidlet.player.id);
        listShown(3);
        assertEquals("pl1,", names());
        key(FIRE);
        waitFor("the room", () -> GameCanvas.roomScreen.isCurrent() && GameCanvas.roomScreen.playerSlots.size() == 8);
        String room = "";
        for (int i = 0; i < 8; i++) room += ((Cell) GameCanvas.roomScreen.playerSlots.elementAt(i)).name + ",";
        assertTrue(room, room.contains("pl1,") && room.contains("w5me,"));
    }

    @Test
    public void fInvitationInTheRoomReloadsAndBacksToTheRoom() throws Exception {
        GameCanvas.clearDialog();
        // An invitation that arrives while in the room also opens mode 3. LEFT_SOFT reloads it,
        // and RIGHT_SOFT returns to the room rather than the menu.
        peers[2].send(10, TerrainMidlet.player.id);
        listShown(3);
        key(LEFT_SOFT);
        listShown(3);
        assertEquals("pl2,", names());
        key(RIGHT_SOFT);
        assertSame(GameCanvas.roomScreen, GameCanvas.currentScreen);
    }

    @Test
    public void gProfileAndDetailsShowTheServersFigures() throws Exception {
        // The own profile uses the same details format. Id 9999 matches no player, so the server's
        // refusal is shown.
        Network.getInstance().requestProfile();
        message("w5me (online) Level: 1+0% Money: 1000~");
        Network.getInstance().requestDetails(9999);
        message("There is no such player");
    }
}
