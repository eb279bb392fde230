package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import unnamed.Network;

/** Issue 9: every bullet kind flies, explodes and ends its shot, with no fault in the game loop or the reader. */
public class WeaponTest {
    /** The follow-up kinds first, while the ground under them is whole; the teleport last. */
    static final int[] KINDS = {4, 16, 23, 28, 14, 26, 17, 19, 8, 13, 22, 0, 1, 2, 9, 10, 11, 21, 6, 7, 25, 30, 5};

    @Test
    public void everyKindFliesAndEndsItsShot() throws Exception {
        // The game's threads print here while the shots run, so any exception trace they print
        // fails the test at the end.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            BattleTest.startMatch();
            // Alice (left) and bob (right) take turns, each shooting away from the other onto the ground before him.
            for (int i = 0; i < KINDS.length; i++) {
                byte kind = (byte) KINDS[i];
                Emulator.waitFor("a turn", () -> GameScreen.turnTimer.running && UnitManager.selectedIndex >= 0);
                int slot = UnitManager.selectedIndex;
                Fighter f = UnitManager.units[slot];
                short angle = (short) (slot == 0 ? 0 : 180);
                // Power cycles 12, 14, 16, 18 across the kinds.
                byte power = (byte) (12 + i % 4 * 2);
                if (slot == 0) {
                    Emulator.waitFor("my turn", () -> BattleTest.me().myTurn);
                    Network.getInstance().sendShotRequest(kind, (short) f.posX, (short) f.posY, angle, power, power, (byte) 1);
                } else {
                    BattleTest.bob.send(27, kind, (short) f.posX, (short) f.posY, angle, power, power, (byte) 1);
                }
                Emulator.waitFor("kind " + kind + " flying", () -> BulletSpawner.active);
                if (kind == 6 || kind == 7 || kind == 8 || kind == 9 || kind == 11) {
                    // Rule: the frames run forward for a shot to the shooter's right, backward to his left.
                    Emulator.waitFor("kind " + kind + "'s bullet", () -> !GameScreen.bulletSpawner.bullets.isEmpty());
                    java.lang.reflect.Field forward = Bullet.class.getDeclaredField("animatesForward");
                    forward.setAccessible(true);
                    // Alice, in slot 0, shoots at angle 0, to her right, so her bullet must
                    // animate forward.
                    assertEquals(slot == 0, forward.getBoolean(GameScreen.bulletSpawner.bullets.elementAt(0)));
                }
                if (slot == 1) {
                    // Bob's client is scripted, so the test reports the end of his shot as command
                    // 30.
                    BattleTest.bob.send(30);
                }
                Emulator.waitFor("the end of kind " + kind, () -> !BulletSpawner.active);
                Emulator.waitFor("the turn after kind " + kind, () -> UnitManager.selectedIndex == 1 - slot);
            }
        } finally {
            // Restored even when a wait fails, so later tests print to the real stream.
            System.setErr(old);
        }
        // (?s) lets the pattern span lines, so a match anywhere in the captured text fails.
        assertFalse(err.toString(), err.toString().matches("(?s).*(Exception|Error).*"));
    }
}
