package selnoVo;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Issue 2: the MIDlet starts in the emulator on the login screen, which paints. */
public class StartTest {
    @Test
    public void startsOnThePaintedLoginScreen() throws Exception {
        Emulator.start();
        assertSame(GameCanvas.loginScreen, GameCanvas.currentScreen);
        // Painting the login screen must not throw.
        Emulator.paint();
    }
}
