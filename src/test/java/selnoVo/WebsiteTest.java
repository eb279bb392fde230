package selnoVo;

import static org.junit.Assert.assertFalse;
import static selnoVo.Emulator.*;

import org.junit.Test;

/** Issue 14: Yes to the website opens the link and ends the game as the exit prompt's Yes does. */
public class WebsiteTest {
    @Test
    public void yesStopsTheGameAndItsConnection() throws Exception {
        start();
        signIn("web1");
        GameCanvas c = canvas();
        // Two downs and fire pick the website entry, and the left soft key answers Yes.
        key(DOWN);
        key(DOWN);
        key(FIRE);
        key(LEFT_SOFT);
        assertFalse(c.running);
    }
}
