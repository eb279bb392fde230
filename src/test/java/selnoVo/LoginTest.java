/*
 * Tests the login screen by typing into its fields with emulated keys. The cases are registering
 * with a repeated password, logging in as a player a Peer has already registered, a wrong
 * password, and a repeat that does not match. reset() runs before each test and puts the shared
 * login screen back to empty fields with no dialog, because no fixed order is set.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 3: register and log in through the login screen's keys, and the refusals. */
public class LoginTest {
    /**
     * Set once in start() and shared by every test.
     */
    static Animation login;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        login = GameCanvas.loginScreen;
    }

    /** Back on the login screen with empty fields, as after a lost connection. */
    @Before
    public void reset() {
        // The dialog is cleared before showing the screen, so a message left by an earlier test
        // cannot take the keys meant for the fields.
        GameCanvas.clearDialog();
        login.show();
        login.nameField.setText("");
        login.passwordField.setText("");
    }

    /** Opens the page (its left soft key switches pages), then types the name and the password. */
    static void fill(String page, String name, String password) throws Exception {
        // The left soft key switches between the two pages, so one press is enough when the other
        // page is showing. The assert catches a switch that did not happen.
        if (!login.shownPage.title.equals(page)) {
            Emulator.key(Emulator.LEFT_SOFT);
        }
        assertEquals(page, login.shownPage.title);
        // UP puts focus on the name field and DOWN on the password field; FIRE submits the page.
        Emulator.key(Emulator.UP);
        Emulator.type(name);
        Emulator.key(Emulator.DOWN);
        Emulator.type(password);
        Emulator.key(Emulator.FIRE);
    }

    static void waitForMenu() throws Exception {
        Emulator.waitFor("the main menu", () -> GameCanvas.currentScreen == GameCanvas.menuScreen);
    }

    @Test
    public void registersWithThePasswordTypedTwice() throws Exception {
        // Registering opens a text prompt that asks for the password again; LEFT_SOFT confirms it.
        fill("Register", "alice", "pw1");
        assertSame(GameCanvas.textPrompt, GameCanvas.activeDialog);
        Emulator.type("pw1");
        Emulator.key(Emulator.LEFT_SOFT);
        waitForMenu();
        assertEquals("alice", TerrainMidlet.player.name);
        // A newly registered player starts at level 1 with 1000 money.
        assertEquals(1, TerrainMidlet.player.level.value);
        assertEquals(1000, TerrainMidlet.player.money);
    }

    @Test
    public void logsIn() throws Exception {
        // The Peer registers bob on the server with the password "secret", which this test then
        // types.
        new Peer("bob");
        fill("Log in", "bob", "secret");
        waitForMenu();
        assertEquals("bob", TerrainMidlet.player.name);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        new Peer("carol");
        fill("Log in", "carol", "nope");
        Emulator.waitFor("the refusal", () -> "Wrong password".equals(Emulator.dialogText()));
        assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
    }

    @Test
    public void mismatchAsksForThePasswordAgain() throws Exception {
        // The mismatch message shows at once, without a server round trip. After FIRE closes it,
        // the password field is empty and has focus again on the same screen.
        fill("Register", "dave", "pw1");
        Emulator.type("pw2");
        Emulator.key(Emulator.LEFT_SOFT);
        assertEquals(unnamed.Strings.mismatchText(), Emulator.dialogText());
        Emulator.key(Emulator.FIRE);
        assertEquals(null, GameCanvas.activeDialog);
        assertEquals("", login.passwordField.getText());
        assertSame(login.passwordField, login.focus);
        assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
    }
}
