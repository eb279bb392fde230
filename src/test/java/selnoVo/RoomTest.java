/*
 * Plays one room session in name order; the bet, map, slot and chat each carry over from one test
 * to the next. In setUp, the peer opens room 2 with a password. Test a then has the host refuse
 * that room's password and open room 1, which the peer joins with command 15. After that, peer
 * commands drive the room: 21 with 4 marks the peer ready and 23 sends chat. The tests cover the
 * bet limit, kick and remove, loadout, chat, map choice, moving to a slot, leaving and the match
 * start.
 */
package selnoVo;

import static org.junit.Assert.*;
import static selnoVo.Emulator.*;

import org.junit.*;
import org.junit.runners.MethodSorters;
import unnamed.Cell;

/** Issue 6: the room list, the room (bet, kick, remove, ready, move, loadout, chat, leave), map choice, match start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest {
    static Peer peer;
    static GameController room;

    @BeforeClass
    public static void setUp() throws Exception {
        start();
        signIn("w6host");
        room = GameCanvas.roomScreen;
        peer = new Peer("w6peer");
        peer.send(15, 0, 2, "pw"); // the peer opens room 2 with a password
    }

    static Cell cell(String name) {
        // Returns null when no slot carries the name; the waits use that to mean not in the room.
        for (int i = 0; i < room.playerSlots.size(); i++) {
            Cell c = (Cell) room.playerSlots.elementAt(i);
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    static void peerJoins() throws Exception {
        // The ints box to Integer, so Peer writes the byte 15, two 4-byte ints (0 and 1) and an
        // empty UTF string.
        peer.send(15, 0, 1, "");
        waitFor("the peer in the room", () -> cell("w6peer") != null);
    }

    /** Selects the peer's slot and opens its box (fire). */
    static void openPeer() throws Exception {
        // Presses DOWN until the selected cell is the peer's; the peer must be in the room.
        while (((Cell) room.cells.elementAt(room.cellIndex)).userId != cell("w6peer").userId) {
            key(DOWN);
        }
        key(FIRE);
    }

    static void expectMessage(String text) throws Exception {
        // The dialog text must match exactly; the FIRE press then closes it.
        waitFor(text, () -> text.equals(dialogText()));
        key(FIRE);
    }

    @Test
    public void a_roomListRefusesWrongPasswordAndJoins() throws Exception {
        // The two FIREs go from the main menu to the room list, which waits for the server's
        // answer. The second row is the peer's room 2, and "x" is the wrong password for it.
        key(FIRE);
        key(FIRE);
        waitFor("the room list", () -> GameCanvas.currentScreen == GameCanvas.roomListScreen && GameCanvas.activeDialog == null);
        key(DOWN);
        key(FIRE);
        type("x");
        key(LEFT_SOFT);
        expectMessage("Wrong room password");
        assertSame(GameCanvas.roomListScreen, GameCanvas.currentScreen);
        // UP returns to the first row, room 1, which is joined with LEFT_SOFT and no password
        // typed; the host is this player.
        key(UP);
        key(FIRE);
        key(LEFT_SOFT);
        waitFor("the room", () -> GameCanvas.currentScreen == room && GameCanvas.activeDialog == null);
        assertEquals(1, room.roomId);
        assertEquals(TerrainMidlet.player.id, room.hostId);
        peerJoins();
        // The peer joining does not move the selection off the host's own cell.
        assertEquals(TerrainMidlet.player.id, ((Cell) room.cells.elementAt(room.cellIndex)).userId);
    }

    @Test
    public void b_betRefusedAboveLimitThenSet() throws Exception {
        // The third option of the room menu sets the bet. 900 is refused because the highest
        // amount is 500, and 200 is then accepted.
        key(LEFT_SOFT);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        type("900");
        key(LEFT_SOFT);
        expectMessage("The highest amount is 500");
        key(LEFT_SOFT);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        type("200");
        key(LEFT_SOFT);
        waitFor("bet 200", () -> room.bet == 200);
    }

    @Test
    public void c_kickRefusedWhenReadyRemoveIsNot() throws Exception {
        // The ready peer cannot be kicked. After that message, FIRE opens the peer's box again and
        // LEFT_SOFT removes the peer.
        peer.send(21, 4);
        waitFor("the peer ready", () -> cell("w6peer").ready);
        openPeer();
        key(FIRE); // Kick
        expectMessage("This player is ready");
        key(FIRE);
        key(LEFT_SOFT); // Remove
        waitFor("the peer removed", () -> cell("w6peer") == null && "w6peer was removed".equals(dialogText()));
        key(FIRE);
        peerJoins();
        openPeer();
        // The reference is kept because the server's answer replaces the slot Vector; the wait
        // compares identity to see that answer.
        Object before = room.playerSlots;
        key(FIRE);
        waitFor("the server's room without the peer", () -> room.playerSlots != before && cell("w6peer") == null);
        peerJoins();
    }

    @Test
    public void d_loadoutEquipsOwnedItemsOnly() throws Exception {
        // Equipping a first item gives loadout slot 0 the value 0. The second slot stays -2 after
        // trying an item that is not owned.
        key(RIGHT);
        key(FIRE);
        key(FIRE);
        assertEquals(0, room.getLoadout()[0]);
        key(FIRE);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        expectMessage("You don't own this item");
        assertEquals(-2, room.getLoadout()[1]);
        key(RIGHT_SOFT);
    }

    @Test
    public void e_chatShowsEachLineOnce() throws Exception {
        key(RIGHT);
        // The peer's line arrives as command 23. The host's own line must appear once, and the
        // half-second sleep gives a second copy time to arrive before the size check.
        peer.send(23, "hello");
        waitFor("the peer's line", () -> room.chatLines.contains("w6peer: hello"));
        key(FIRE);
        type("hi");
        key(FIRE);
        Thread.sleep(500);
        assertEquals("w6host: hi", room.chatLines.lastElement());
        assertEquals(2, room.chatLines.size());
        key(RIGHT);
    }

    @Test
    public void f_mapChoiceSetsTheRoomMap() throws Exception {
        // The second option opens the map screen. RIGHT_SOFT goes back; the second time, two
        // RIGHTs and FIRE choose a map, and the wait expects the room's mapId to be 19.
        key(LEFT_SOFT);
        key(DOWN);
        key(FIRE);
        assertSame(GameCanvas.mapScreen, GameCanvas.currentScreen);
        key(RIGHT_SOFT);
        assertSame(room, GameCanvas.currentScreen);
        key(LEFT_SOFT);
        key(DOWN);
        key(FIRE);
        key(RIGHT);
        key(RIGHT);
        key(FIRE);
        waitFor("map 20 in the room", () -> GameCanvas.currentScreen == room && GameCanvas.activeDialog == null && room.mapId == 19);
    }

    @Test
    public void g_moveToAnEmptySlot() throws Exception {
        // The host moves from its own slot to slot 2. The first FIRE opens the slot and the second
        // confirms the move.
        while (room.cellIndex != 2) {
            key(DOWN);
        }
        key(FIRE);
        key(FIRE);
        waitFor("the host in slot 2", () -> ((Cell) room.playerSlots.elementAt(2)).userId == TerrainMidlet.player.id);
    }

    @Test
    public void h_leaveClearsTheChatAndComeBack() throws Exception {
        // UP from the first option of the room menu wraps to leaving. Leaving empties the chat,
        // and joinRoom(0, 1, "") enters room 1 again with the selection on the host's slot.
        key(LEFT_SOFT);
        key(UP);
        key(FIRE);
        waitFor("the menu", () -> GameCanvas.currentScreen == GameCanvas.menuScreen);
        assertEquals(0, room.chatLines.size());
        unnamed.Network.getInstance().joinRoom(0, 1, "");
        waitFor("the room", () -> GameCanvas.currentScreen == room && GameCanvas.activeDialog == null);
        assertEquals(room.cellIndex, room.playerSlots.indexOf(cell("w6host")));
    }

    @Test
    public void i_matchStartsWhenAllReady() throws Exception {
        // The peer marks itself ready, and FIRE from the host starts the battle. Units are indexed
        // by room slot, so the peer's unit sits at the peer's slot index.
        peer.send(21, 4);
        key(FIRE);
        waitFor("the battle", () -> GameCanvas.currentScreen == GameCanvas.gameScreen);
        assertEquals("w6peer", UnitManager.units[room.playerSlots.indexOf(cell("w6peer"))].username);
    }
}
