/*
 * Drives the inbox screen with emulated keys, in name order, so each test begins where the last
 * one left the screen and its list; c runs before d. A message only reaches the inbox when a
 * second socket signs in and sends command 14 naming "reader". friend() reads that socket's
 * sign-in answer, checks the friend confirmation, then waits for exactly one new inbox entry. The
 * tests cover opening an entry, replying (command 13 on the wire) and the reply cooldown, removing
 * entries and clearing them all, the text option, the sender's details, and replies that are
 * cancelled or left empty.
 */
package selnoVo;

import static org.junit.Assert.*;
import static selnoVo.Emulator.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ListEntry;
import unnamed.Strings;

/**
 * Issue 8: the inbox. The client writes mail only as a reply, so each message comes from the
 * server when a second player, here a bare socket that also reads what it is sent, adds this
 * player as a friend.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InboxTest {
    /**
     * Both key sequences must lead from the main menu after sign-in to the inbox. If the menu
     * order changes, the assertSame below is the first thing to fail.
     */
    @BeforeClass
    public static void signedIn() throws Exception {
        start();
        signIn("reader");
        for (int i = 0; i < 4; i++) {
            key(DOWN);
        }
        key(FIRE);
        for (int i = 0; i < 3; i++) {
            key(DOWN);
        }
        key(FIRE);
        assertSame(GameCanvas.inboxScreen, GameCanvas.currentScreen);
    }

    /** A new player name adds reader as a friend; returns what that player is sent afterwards. */
    static DataInputStream friend(String name) throws Exception {
        // The count is taken before connecting, so the wait at the end detects the one entry this
        // friend request adds.
        int n = GameCanvas.inboxScreen.entries.size();
        Socket s = new Socket("127.0.0.1", port);
        // With a 15 s read timeout, a missing server reply ends the test with an exception instead
        // of hanging it.
        s.setSoTimeout(15000);
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        // Command 2 with the name and password signs the socket in, and command 14 with "reader"
        // adds the friend. Both are written before the flush, so they leave together.
        out.writeByte(2);
        out.writeUTF(name);
        out.writeUTF("secret");
        out.writeByte(14);
        out.writeUTF("reader");
        out.flush();
        // Reply 1 is the sign-in answer. Its fields are only read past, so that the next byte read
        // is the friend reply.
        assertEquals(1, in.readByte());
        in.readInt();
        in.readUTF();
        in.readByte();
        // Skips a length byte's worth plus a fixed 16 and 24 bytes. For example, a length byte of
        // 3 skips 43 bytes. readFully blocks until all of them have arrived.
        in.readFully(new byte[in.readByte() + 16 + 24]);
        in.readFully(new byte[in.readByte()]);
        assertEquals(2, in.readByte());
        assertEquals("reader is now your friend", in.readUTF());
        // The message reaches the client on its own network thread, so the test polls instead of
        // asserting at once.
        waitFor("the message", () -> GameCanvas.inboxScreen.entries.size() == n + 1);
        // The stream stays open so the caller can read what the client later sends to this player.
        return in;
    }

    /**
     * FIRE opens the first entry, LEFT_SOFT opens the reply prompt, and the second LEFT_SOFT sends
     * the typed text.
     */
    @Test
    public void a_openReplyAndASecondReplyTooSoon() throws Exception {
        DataInputStream in = friend("writer");
        ListEntry entry = (ListEntry) GameCanvas.inboxScreen.entries.elementAt(0);
        assertEquals("writer", entry.label);
        key(FIRE);
        assertEquals("reader, writer has added you as a friend", dialogText());
        key(LEFT_SOFT);
        assertSame(GameCanvas.textPrompt, GameCanvas.activeDialog);
        type("yes");
        key(LEFT_SOFT);
        assertNull(GameCanvas.activeDialog);
        // The reply reaches writer as command 13, followed by the sender's id, the sender's name
        // and the text.
        assertEquals(13, in.readByte());
        assertEquals(TerrainMidlet.player.id, in.readInt());
        assertEquals("reader", in.readUTF());
        assertEquals("yes", in.readUTF());
        // A second reply straight after the first is refused with the too-soon text, which shows
        // that the first reply started the cooldown. The last FIRE closes that message.
        key(FIRE);
        key(LEFT_SOFT);
        assertEquals(Strings.tooSoon(), dialogText());
        key(FIRE);
    }

    @Test
    public void b_removeAndClearAllEmptyTheList() throws Exception {
        friend("one");
        friend("two");
        // n is read after both friend messages have landed. LEFT_SOFT then FIRE takes the first
        // option and removes one entry; LEFT_SOFT, DOWN, FIRE takes the second and empties the
        // list.
        int n = GameCanvas.inboxScreen.entries.size();
        key(LEFT_SOFT);
        key(FIRE);
        assertEquals(n - 1, GameCanvas.inboxScreen.entries.size());
        key(LEFT_SOFT);
        key(DOWN);
        key(FIRE);
        assertEquals(0, GameCanvas.inboxScreen.entries.size());
    }

    @Test
    public void d_optionHidesTheTextOpenShowsTheSenderBackLeaves() throws Exception {
        // The third option turns the text option off. The fourth opens the sender's details, which
        // come from the server, hence the wait. RIGHT_SOFT then leaves for the menu.
        friend("three");
        key(LEFT_SOFT);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        key(FIRE);
        assertFalse(GameCanvas.inboxScreen.textOption.on);
        key(LEFT_SOFT);
        key(DOWN);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        ItemList inbox = GameCanvas.inboxScreen;
        // The sender is taken from the entry that is selected after the keys, not from the name
        // passed to friend().
        String sender = ((ListEntry) inbox.entries.elementAt(inbox.selectedIndex)).label;
        waitFor("the sender's details", () -> dialogText() != null && dialogText().startsWith(sender));
        key(FIRE);
        key(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void c_cancelledOrEmptyReplySendsNothing() throws Exception {
        DataInputStream in = friend("four");
        // Zeroing the cooldown left over from test a lets the reply prompt open at all.
        GameCanvas.replyCooldown = 0;
        key(FIRE);
        key(LEFT_SOFT);
        // RIGHT_SOFT cancels the prompt; the later pair of LEFT_SOFT presses submits empty text.
        key(RIGHT_SOFT);
        assertNull(GameCanvas.activeDialog);
        key(FIRE);
        key(LEFT_SOFT);
        key(LEFT_SOFT);
        assertNull(GameCanvas.activeDialog);
        // An unchanged cooldown and no waiting bytes on the friend's socket both show that nothing
        // was sent.
        assertEquals(0, GameCanvas.replyCooldown);
        assertEquals(0, in.available());
    }
}
