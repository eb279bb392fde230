/*
 * Exercises the main menu in name order, from a to z. Before each test, toMainPage clears any
 * dialog and shows the menu on its main page. shown() reads the open dialog's private line Vector
 * by reflection and joins the lines: titleLines for the text prompt, lines for a message. The
 * tests reach entries by counts of DOWN and UP presses, so they depend on the menu's order. The
 * last test ends the game, which is why its name starts with z.
 */
package selnoVo;

import static org.junit.Assert.*;
import static selnoVo.Emulator.*;

import java.util.Vector;

import org.junit.*;
import org.junit.runners.MethodSorters;

/** Issue 4: the main menu's keys, exit, link, event text, stats and the three-title form (jobs U2-U5, U12). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void up() throws Exception {
        start();
        signIn("menu1");
    }

    @Before
    public void toMainPage() {
        GameCanvas.clearDialog();
        // setMode(0, 0) followed by show() returns the menu to its main page with the first entry
        // selected, which every key count below starts from.
        GameCanvas.menuScreen.setMode(0, 0);
        GameCanvas.menuScreen.show();
    }

    /** The lines the open dialog shows (a message's text or the prompt's title). */
    static String shown() throws Exception {
        Object d = GameCanvas.activeDialog;
        // getDeclaredField only finds fields declared on the dialog's own class, not inherited
        // ones. With no dialog open, d is null and this line throws.
        java.lang.reflect.Field f = d.getClass().getDeclaredField(d == GameCanvas.textPrompt ? "titleLines" : "lines");
        f.setAccessible(true);
        Vector v = (Vector) f.get(d);
        String s = "";
        // The lines are joined with single spaces. For example, lines "Exit" and "the game?" give
        // "Exit the game?".
        for (int i = 0; i < v.size(); i++) s += (i > 0 ? " " : "") + v.elementAt(i);
        return s;
    }

    static void keys(int code, int n) throws Exception {
        for (int i = 0; i < n; i++) key(code);
    }

    @Test
    public void aUpWrapsToStatsWhichShowsThePlayerAndGoesBack() throws Exception {
        // UP on the first entry wraps to the last one, the stats entry.
        key(UP);
        key(FIRE);
        assertSame(GameCanvas.statsScreen, GameCanvas.currentScreen);
        key(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void bSubMenuBackKeepsItsEntryAndDownWraps() throws Exception {
        // Four DOWNs reach index 4, and LEFT_SOFT opens its submenu, so the right soft key reads
        // Back. After Back, the two DOWNs and FIRE must land on "Play", which needs DOWN to wrap
        // past the last entry.
        keys(DOWN, 4);
        key(LEFT_SOFT);
        assertEquals(4, MenuScreen.subMenuIndex);
        assertEquals("Back", GameCanvas.menuScreen.rightSoftKey.label);
        key(RIGHT_SOFT);
        assertEquals("Exit", GameCanvas.menuScreen.rightSoftKey.label);
        keys(DOWN, 2);
        key(FIRE);
        assertEquals("Play", GameCanvas.menuScreen.menuItems[MenuScreen.subMenuIndex]);
    }

    @Test
    public void cLinkAndExitAskFirstAndNoCloses() throws Exception {
        // The third entry is the link. Its question is answered No with RIGHT_SOFT, and RIGHT_SOFT
        // on the bare menu then asks about exiting.
        keys(DOWN, 2);
        key(FIRE);
        assertEquals("This opens the browser and closes the game. Continue?", shown());
        key(RIGHT_SOFT);
        assertNull(GameCanvas.activeDialog);
        key(RIGHT_SOFT);
        assertEquals("Exit the game?", shown());
        key(RIGHT_SOFT);
        assertNull(GameCanvas.activeDialog);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void dEventsShowTheServersText() throws Exception {
        keys(DOWN, 3);
        key(FIRE);
        // The news text arrives from the server, so the test waits for its prefix before comparing
        // the whole text. The text must contain the signed-in name.
        waitShown("Server news: ");
        assertEquals("Server news: " + MenuScreen.eventText, shown());
        assertTrue(MenuScreen.eventText.contains("menu1"));
    }

    /** Opens Account, then its last entry: the three-title prompt. */
    static void openForm() throws Exception {
        // Inside Account, UP from the first entry wraps to the last one, the three-title form.
        keys(DOWN, 4);
        key(FIRE);
        key(UP);
        key(FIRE);
        assertSame(GameCanvas.textPrompt, GameCanvas.activeDialog);
    }

    static void answer(String text) throws Exception {
        type(text);
        key(FIRE);
    }

    @Test
    public void eFormKeepsAnEmptyAnswerAndCancelCloses() throws Exception {
        openForm();
        assertEquals("Old password", shown());
        // FIRE with nothing typed keeps the first title; only a typed answer moves the form on.
        // RIGHT_SOFT cancels the whole form.
        key(FIRE);
        assertEquals("Old password", shown());
        answer("x");
        assertEquals("New password", shown());
        key(RIGHT_SOFT);
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void gFormChangesThePassword() throws Exception {
        openForm();
        // The old password, the new one and its repeat fill the three titles in order. Success
        // shows only as the server's message.
        answer("secret");
        answer("new1");
        answer("new1");
        waitShown("Your password has been changed");
    }

    /** Waits until the open dialog's text starts with text. */
    static void waitShown(String text) throws Exception {
        // shown() throws while no dialog is open, so an exception counts as not yet.
        waitFor(text, () -> {
            try {
                return shown().startsWith(text);
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void zExitYesEndsTheGame() throws Exception {
        // The canvas is captured first. RIGHT_SOFT asks about exiting and LEFT_SOFT answers yes,
        // after which the canvas has stopped running and is no longer the display's current
        // screen.
        GameCanvas c = canvas();
        key(RIGHT_SOFT);
        key(LEFT_SOFT);
        assertFalse(c.running);
        assertNotSame(c, org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
    }
}
