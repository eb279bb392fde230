package selnoVo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * Test helper: a second player on the server stand-in, a bare socket that writes requests in the
 * layout unnamed.Network documents and throws away what the server sends back.
 */
final class Peer {
    /**
     * Shared by send calls; send is synchronized so messages never interleave.
     */
    final DataOutputStream out;

    Peer(String name) throws IOException {
        Socket socket = new Socket("127.0.0.1", Emulator.port);
        out = new DataOutputStream(socket.getOutputStream());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        // Reads and discards everything the server sends, so its writes never stall on a full
        // socket. As a daemon thread it cannot keep the JVM alive.
        Thread drain = new Thread(() -> {
            try {
                while (in.read() >= 0) {
                }
            } catch (IOException e) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        // Same sign-in layout as InboxTest.friend. The password "secret" is the one tests log in
        // with.
        out.writeByte(2);
        out.writeUTF(name);
        out.writeUTF("secret");
        out.flush();
    }

    /** Writes one message: the command byte, then each field as its boxed type says (Byte, Short, Integer, String). */
    synchronized void send(int command, Object... fields) throws IOException {
        out.writeByte(command);
        for (Object f : fields) {
            if (f instanceof Byte) {
                out.writeByte((Byte) f);
            } else if (f instanceof Short) {
                out.writeShort((Short) f);
            } else if (f instanceof Boolean) {
                out.writeBoolean((Boolean) f);
            } else if (f instanceof Integer) {
                out.writeInt((Integer) f);
            } else {
                out.writeUTF((String) f);
            }
        }
        out.flush();
    }
}
