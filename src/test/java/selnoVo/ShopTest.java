/*
 * Tests the item shop, the upgrade screen and the SMS sender in name order, starting from the
 * shop, which is the second menu entry. Bought items stay pending in SaveData until the shop is
 * left; the server's answer then takes the money and sets the held count. The shop refuses
 * purchases that cost more than the money or would exceed the holding limit. The upgrade test buys
 * one upgrade after another until one costs more than the money left.
 */
package selnoVo;

import static org.junit.Assert.*;
import static selnoVo.Emulator.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Strings;

/** Issue 7: the item shop, the upgrade screen and the SMS sender. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
    @BeforeClass
    public static void signedIn() throws Exception {
        start();
        signIn("shopper");
        key(DOWN);
        key(FIRE);
        waitFor("the shop", () -> GameCanvas.currentScreen == GameCanvas.shopScreen);
    }

    @Test
    public void a_buyingTwoAndLeavingTakesTheMoneyAndShowsThemHeld() throws Exception {
        // The money is read before buying, because the server's answer lowers it only after the
        // shop is left. Two of item 2 cost 60 in total.
        int money = TerrainMidlet.player.money;
        key(DOWN);
        key(DOWN);
        key(LEFT_SOFT);
        key(UP);
        key(LEFT_SOFT);
        // Before leaving, the two items are only pending; after the answer they are held.
        assertEquals(2, SaveData.getItem(2).pendingAmount);
        key(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
        waitFor("the shop answer", () -> TerrainMidlet.player.money == money - 60);
        assertEquals(2, SaveData.getItem(2).held);
        // FIRE on the same menu entry opens the shop again for the next tests.
        key(FIRE);
        assertSame(GameCanvas.shopScreen, GameCanvas.currentScreen);
    }

    @Test
    public void b_moreThanTheMoneyIsRefused() throws Exception {
        key(LEFT_SOFT);
        // The amount is forced to 40 between the two presses, and the money check then refuses it,
        // leaving nothing pending.
        SaveData.amount = 40;
        key(LEFT_SOFT);
        assertEquals(Strings.notEnoughMoneyText(), dialogText());
        assertEquals(0, SaveData.getItem(2).pendingAmount);
        key(FIRE);
    }

    @Test
    public void c_moreThan99HeldIsRefused() throws Exception {
        key(UP);
        key(UP);
        key(LEFT_SOFT);
        // The item two rows up hits the holding limit. Closing the message also ends the confirm
        // step, and RIGHT_SOFT leaves for the menu.
        assertEquals(Strings.limitText(), dialogText());
        key(FIRE);
        assertFalse(GameCanvas.shopScreen.confirming);
        key(RIGHT_SOFT);
    }

    @Test
    public void d_upgradesAreBoughtUntilTheMoneyRunsShort() throws Exception {
        // This key path leads from the menu to the upgrade screen.
        key(UP);
        key(FIRE);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        assertSame(GameCanvas.upgradeScreen, GameCanvas.currentScreen);
        key(UP);
        while (true) {
            // The selection, the money and the price are read before the two LEFT_SOFT presses.
            // When money < price, the refusal shows and the upgrade stays unowned. Otherwise the
            // upgrade becomes owned and the money drops by exactly the price, and UP moves on to
            // the next one.
            int sel = OptionsScreen.selectedIndex, money = TerrainMidlet.player.money, price = OptionsScreen.prices[sel];
            key(LEFT_SOFT);
            key(LEFT_SOFT);
            if (money < price) {
                assertEquals(Strings.notEnoughMoneyText(), dialogText());
                assertFalse(OptionsScreen.owned[sel]);
                break;
            }
            waitFor("the upgrade answer after " + dialogText(), () -> OptionsScreen.owned[sel] && GameCanvas.activeDialog == null);
            assertEquals(money - price, TerrainMidlet.player.money);
            key(UP);
        }
        key(FIRE);
        key(RIGHT_SOFT);
        assertSame(GameCanvas.menuScreen, GameCanvas.currentScreen);
    }

    @Test
    public void e_anUndeliveredTextMessageRunsOnlyTheFailureAction() throws Exception {
        // Counts the success runs in slot 0 and the failure runs in slot 1. run() is called on the
        // test thread; the test expects the send to fail, so only the failure action runs, once.
        final int[] runs = new int[2];
        new SmsSender("sms://5555", "TOPUP", () -> runs[0]++, () -> runs[1]++).run();
        assertArrayEquals(new int[] {0, 1}, runs);
    }
}
