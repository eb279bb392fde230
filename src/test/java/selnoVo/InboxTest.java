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
 * Issue 8: the inbox. The client writes mail only as a reply, so the first message comes from a
 * second player, here a bare socket that also reads what it is sent.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InboxTest {
    static DataInputStream in;
    static DataOutputStream out;

    @BeforeClass
    public static void twoPlayers() throws Exception {
        start();
        signIn("reader");
        Socket s = new Socket("127.0.0.1", port);
        s.setSoTimeout(15000);
        in = new DataInputStream(s.getInputStream());
        out = new DataOutputStream(s.getOutputStream());
        out.writeByte(2);
        out.writeUTF("writer");
        out.writeUTF("secret");
        assertEquals(1, in.readByte());
        in.readInt();
        in.readUTF();
        in.readByte();
        in.readFully(new byte[in.readByte() + 16 + 24]);
        in.readFully(new byte[in.readByte()]);
        for (int i = 0; i < 4; i++) {
            key(DOWN);
        }
        key(FIRE);
        for (int i = 0; i < 3; i++) {
            key(DOWN);
        }
        key(FIRE);
        assertSame(GameCanvas.levelScreen, GameCanvas.currentScreen);
    }

    static void mail(String text) throws Exception {
        int n = GameCanvas.levelScreen.entries.size();
        out.writeByte(12);
        out.writeInt(TerrainMidlet.player.id);
        out.writeUTF(text);
        out.flush();
        waitFor("the message", () -> GameCanvas.levelScreen.entries.size() == n + 1);
    }

    @Test
    public void a_openReplyAndASecondReplyTooSoon() throws Exception {
        mail("Ready for a match?");
        ListEntry entry = (ListEntry) GameCanvas.levelScreen.entries.elementAt(0);
        assertEquals("writer", entry.label);
        key(FIRE);
        assertEquals("Ready for a match?", dialogText());
        key(LEFT_SOFT);
        assertSame(GameCanvas.listScreen, GameCanvas.activeDialog);
        type("yes");
        key(LEFT_SOFT);
        assertNull(GameCanvas.activeDialog);
        assertEquals(13, in.readByte());
        assertEquals(TerrainMidlet.player.id, in.readInt());
        assertEquals("reader", in.readUTF());
        assertEquals("yes", in.readUTF());
        key(FIRE);
        key(LEFT_SOFT);
        assertEquals(Strings.tooSoon(), dialogText());
        key(FIRE);
    }

    @Test
    public void b_removeAndClearAllEmptyTheList() throws Exception {
        mail("one");
        mail("two");
        int n = GameCanvas.levelScreen.entries.size();
        key(LEFT_SOFT);
        key(FIRE);
        assertEquals(n - 1, GameCanvas.levelScreen.entries.size());
        key(LEFT_SOFT);
        key(DOWN);
        key(FIRE);
        assertEquals(0, GameCanvas.levelScreen.entries.size());
    }

    @Test
    public void d_optionHidesTheTextOpenShowsTheSenderBackLeaves() throws Exception {
        mail("three");
        key(LEFT_SOFT);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        key(FIRE);
        assertFalse(GameCanvas.levelScreen.state.on);
        key(LEFT_SOFT);
        key(DOWN);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        waitFor("the sender's details", () -> dialogText() != null && dialogText().startsWith("writer"));
        key(FIRE);
        key(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void c_cancelledOrEmptyReplySendsNothing() throws Exception {
        mail("four");
        GameCanvas.shakeTimer = 0;
        key(FIRE);
        key(LEFT_SOFT);
        key(RIGHT_SOFT);
        assertNull(GameCanvas.activeDialog);
        key(FIRE);
        key(LEFT_SOFT);
        key(LEFT_SOFT);
        assertNull(GameCanvas.activeDialog);
        assertEquals(0, GameCanvas.shakeTimer);
        assertEquals(0, in.available());
    }
}
