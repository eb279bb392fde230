package selnoVo;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: starts the game server stand-in on a free loopback port and the MIDlet the way the
 * emulator does (MicroEmulator's headless start with the system class loader, so the test sees the
 * same classes), then presses keys on the game's canvas and waits on what the game shows.
 * Surefire forks a JVM per test class, so each class gets one fresh MIDlet.
 */
final class Emulator {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    interface Check {
        boolean holds();
    }

    static int port;

    static void start() throws Exception {
        // Port 0 asks the system for a free port. The socket is closed again so the server can
        // bind that port.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        final String[] serverArgs = {String.valueOf(port)};
        Thread serverThread = new Thread(() -> {
            try {
                server.GameServer.main(serverArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Daemon, so the server thread does not keep the JVM alive after the tests.
        serverThread.setDaemon(true);
        serverThread.start();
        File jad = File.createTempFile("terrain", ".jad");
        jad.deleteOnExit();
        String text = new String(Files.readAllBytes(Paths.get("Terrain.jad")), "UTF-8");
        FileWriter out = new FileWriter(jad);
        // Rewrites the Server-Port line so the MIDlet connects to this port. The regex allows any
        // number of spaces after the colon.
        out.write(text.replaceAll("Server-Port: *\\d+", "Server-Port: " + port));
        out.close();
        // --usesystemclassloader makes the MIDlet's static fields the same ones this test reads.
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "selnoVo.TerrainMidlet",
                "--propertiesjad", jad.getAbsolutePath()});
        // Ready once a MIDlet runs, its canvas is current and the login screen is up.
        waitFor("the login screen", () -> org.microemu.MIDletBridge.getMIDletAccess() != null
                && canvas() != null && GameCanvas.currentScreen == GameCanvas.loginScreen);
    }

    /** Registers a new player through the client's own request and waits for the main menu. */
    static void signIn(String name) throws Exception {
        unnamed.Network.getInstance().register(name, "secret");
        // A non-zero player id shows the server's answer has arrived.
        waitFor("the main menu", () -> GameCanvas.currentScreen == GameCanvas.menuScreen
                && TerrainMidlet.player.id != 0);
    }

    static GameCanvas canvas() {
        return (GameCanvas) org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    /** Presses and releases one key on the canvas, then lets the game loop see it. */
    static void key(int code) throws Exception {
        GameCanvas c = canvas();
        java.lang.reflect.Method press = javax.microedition.lcdui.Canvas.class.getDeclaredMethod("keyPressed", int.class);
        java.lang.reflect.Method release = javax.microedition.lcdui.Canvas.class.getDeclaredMethod("keyReleased", int.class);
        press.setAccessible(true);
        release.setAccessible(true);
        press.invoke(c, code);
        // The 150 ms pauses after press and after release let the game loop see each event.
        Thread.sleep(150);
        release.invoke(c, code);
        Thread.sleep(150);
    }

    static void type(String text) throws Exception {
        for (int i = 0; i < text.length(); i++) {
            // Each character is sent as its own key code, which TextInput accepts from 32 up.
            key(text.charAt(i));
        }
    }

    /** Paints the current screen into an off-screen image, as the emulator's display would. */
    static Image paint() {
        Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        Graphics g = image.getGraphics();
        // Calls paint directly on the calling thread, outside the emulator's repaint cycle.
        canvas().paint(g);
        return image;
    }

    /** The text of the message dialog that is shown, or null when no dialog is shown. */
    static String dialogText() {
        // Only the message dialog counts. Any other active dialog gives null.
        if (GameCanvas.activeDialog != GameCanvas.dialog) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        try {
            java.lang.reflect.Field f = unnamed.MessageDialog.class.getDeclaredField("lines");
            f.setAccessible(true);
            for (Object line : (java.util.Vector<?>) f.get(GameCanvas.dialog)) {
                // Lines are joined with single spaces.
                text.append(text.length() > 0 ? " " : "").append(line);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return text.toString();
    }

    static void waitFor(String what, Check check) throws Exception {
        // Gives up after 15 s, polling every 50 ms. The checks run on the test thread while the
        // game runs on its own.
        long end = System.currentTimeMillis() + 15000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
