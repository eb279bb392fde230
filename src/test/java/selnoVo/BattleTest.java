/*
 * Drives one networked match from start to finish. startMatch signs in the local player, puts both
 * clients in a room and starts the battle once; the tests then run in name order, a to g, against
 * that same match. Each test depends on what earlier ones leave behind, such as whose turn it is,
 * health and item slots, so renaming a test can change the order and break the next one. Keys go
 * through Emulator, the second client's messages go through bob, and every check polls with
 * Emulator.waitFor.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Network;

/** Issue 9: a match of the emulator's player (slot 0) against a Peer (slot 1) on the server stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
    /**
     * The second client, created in startMatch once the local player is already in the room.
     */
    static Peer bob;

    static Fighter me() {
        return UnitManager.units[0];
    }

    static Fighter him() {
        return UnitManager.units[1];
    }

    /** Gives the turn to slot: the one who holds it skips (status 2). */
    static void turnTo(int slot) throws Exception {
        // Waits for a running timer with no bullet in flight before passing the turn.
        Emulator.waitFor("a turn", () -> GameScreen.turnTimer.running && BulletSpawner.finished == false && !BulletSpawner.active);
        if (UnitManager.selectedIndex != slot) {
            if (slot == 1) {
                Network.getInstance().sendStatus((byte) 2);
            } else {
                bob.send(35, (byte) 2);
            }
        }
        // For slot 0 it also waits for myTurn, so keys are pressed only once the local fighter
        // reports that it holds the turn.
        Emulator.waitFor("turn " + slot, () -> UnitManager.selectedIndex == slot && (slot == 1 || me().myTurn));
    }

    /** Holds a key on the canvas for ms. */
    static void hold(int code, int ms) throws Exception {
        for (String name : new String[] {"keyPressed", "keyReleased"}) {
            // Canvas.keyPressed and keyReleased are protected, so they are called by reflection;
            // the sleep after each call keeps the key down for ms.
            Method m = javax.microedition.lcdui.Canvas.class.getDeclaredMethod(name, int.class);
            m.setAccessible(true);
            m.invoke(Emulator.canvas(), code);
            Thread.sleep(ms);
        }
    }

    @BeforeClass
    public static void startMatch() throws Exception {
        Emulator.start();
        Emulator.signIn("alice");
        Network.getInstance().joinRoom(0, 1, "");
        // Waits for the room screen before bob is created, so the local player is in the room
        // before the peer's messages arrive.
        Emulator.waitFor("the room", () -> GameCanvas.currentScreen == GameCanvas.roomScreen);
        bob = new Peer("bob");
        bob.send(15, 0, 1, "");
        bob.send(21, 4);
        Network.getInstance().sendCommand(4);
        Emulator.waitFor("the battle", () -> GameCanvas.currentScreen == GameCanvas.gameScreen && him() != null);
    }

    @Test
    public void a_walkAimAndShootPassTheTurn() throws Exception {
        turnTo(0);
        int x = me().posX;
        hold(Emulator.RIGHT, 600);
        assertTrue(me().posX > x);
        Emulator.waitFor("the walk sent", () -> me().lastPosX == me().posX);
        int angle = me().angle;
        Emulator.key(Emulator.UP);
        assertTrue(me().angle > angle);
        hold(Emulator.FIRE, 600);
        Emulator.waitFor("the bullet", () -> BulletSpawner.active);
        Emulator.waitFor("the next turn", () -> UnitManager.selectedIndex == 1);
        // After the turn passes, the new timer must be full, within one second of turnSeconds.
        assertEquals(GameScreen.turnTimer.turnSeconds, GameScreen.turnTimer.secondsLeft, 1);
    }

    @Test
    public void b_peerMovesAndShotLowersMyHealth() throws Exception {
        turnTo(1);
        int x = him().posX - 10;
        bob.send(31, (short) x, (short) him().posY);
        // x is 10 px left of the peer's fighter; the check is on targetX rather than posX.
        Emulator.waitFor("bob walking there", () -> him().targetX == x);
        // This is the same shot message as in test f except for the last byte, which is 1 here and
        // 2 there.
        bob.send(27, (byte) 0, (short) (me().posX + 6), (short) me().posY, (short) 270, (byte) 4, (byte) 0, (byte) 1);
        Emulator.waitFor("the shot", () -> BulletSpawner.active);
        bob.send(30);
        Emulator.waitFor("my damage", () -> me().health < 100);
    }

    @Test
    public void c_itemIsUsedFromTheGridAndEchoed() throws Exception {
        turnTo(0);
        // Places item 4 in slot 0 directly. The slot must read -1 straight after the keys, while
        // the shield and current item are awaited with waitFor.
        me().itemSlots[0] = 4;
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.key(Emulator.FIRE);
        Emulator.key(Emulator.FIRE);
        assertEquals(-1, me().itemSlots[0]);
        Emulator.waitFor("the shield", () -> me().shielded && me().currentItem == 4);
    }

    @Test
    public void d_chatLineShows() throws Exception {
        bob.send(23, "hi alice");
        // The messages field is private, so it is read by reflection; the Vector is fetched once
        // and then polled.
        Field f = GameScreen.class.getDeclaredField("messages");
        f.setAccessible(true);
        Vector lines = (Vector) f.get(GameCanvas.gameScreen);
        Emulator.waitFor("the chat line", () -> lines.contains("bob: hi alice"));
    }

    /** Rules: the aim stops at 89 facing right; a turn allows 41 steps; the drill's aim. */
    @Test
    public void e_aimAndWalkLimits() throws Exception {
        turnTo(0);
        hold(Emulator.UP, 2000);
        assertEquals(89, me().angle);
        hold(Emulator.RIGHT, 4000);
        // Both holds last long enough to reach each cap, so the asserts see the limits rather than
        // a partial move.
        assertEquals(41, me().walkSteps);
        // Rule: with an item used this turn, the drill (item 21) aims down facing left too. One
        // step of the aim, as a tap gives it: a held key turns the fighter right and to -89.
        me().itemUsed = true;
        me().facing = 0;
        me().currentItem = 21;
        Method aim = Fighter.class.getDeclaredMethod("checkItemAngle");
        aim.setAccessible(true);
        aim.invoke(me());
        assertTrue(Geometry.sin(me().angle) < 0);
    }

    /** Rule: a double shot (speed 2) is two volleys; the damage waits for the second one's end. */
    @Test
    public void f_doubleShotDamageWaitsForTheLastVolley() throws Exception {
        turnTo(1);
        int hp = me().health;
        bob.send(27, (byte) 0, (short) (me().posX + 6), (short) me().posY, (short) 270, (byte) 4, (byte) 0, (byte) 2);
        Emulator.waitFor("the shot", () -> BulletSpawner.active);
        bob.send(30);
        Thread.sleep(1500);
        // Health must not change after the first volley's end message; only the second one brings
        // the damage.
        assertEquals(hp, me().health);
        bob.send(30);
        Emulator.waitFor("my damage", () -> me().health < hp);
    }

    @Test
    public void g_deathShowsTheResultThenTheRoom() throws Exception {
        // Rule: the winning side celebrates, whichever side the player is on (code 2: bob's).
        GameCanvas.gameScreen.showResult((byte) 2, (byte) 0, 0);
        // showResult sets the peer fighter's state to 7 at once, before any message arrives.
        assertEquals(7, him().state);
        bob.send(35, (byte) 1);
        Emulator.waitFor("the result", () -> GameScreen.resultText.equals(unnamed.Strings.firstTeamResultText()));
        assertEquals(0, him().health);
        assertEquals(5, him().state);
        assertNotEquals("", GameScreen.resultText);
        Emulator.key(Emulator.FIRE);
        // FIRE on the result returns to the room screen within the pauses of key itself, without
        // any waitFor.
        assertSame(GameCanvas.roomScreen, GameCanvas.currentScreen);
    }
}
