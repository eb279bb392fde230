/*
 * Plays the tutorial match in name order: starting it from the menu, walking, aiming, shooting the
 * target off its ledge, and returning to the menu. waitMessage compares dialog text with runs of
 * whitespace collapsed. hold() calls Canvas's keyPressed and keyReleased by reflection to simulate
 * holding a key down for a set time, which walking and charging a shot need. Each test's phase
 * follows on from the previous one.
 */
package selnoVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Strings;

/** Issue 10: the tutorial match, played from the menu through its four phases back to the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TutorialTest {
    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        Emulator.signIn("learner");
    }

    static void waitMessage(final String text) throws Exception {
        // Collapsing whitespace makes wrapped text match its source. For example, "a\n  b" and "a
        // b" compare equal.
        Emulator.waitFor("the message " + text, () -> Emulator.dialogText() != null
                && Emulator.dialogText().replaceAll("\\s+", " ").equals(text.replaceAll("\\s+", " ")));
    }

    static void hold(int code, long ms) throws Exception {
        // Both methods are looked up on Canvas itself, so the game canvas's own overrides run when
        // invoked. setAccessible lets the test call them from outside.
        Method press = javax.microedition.lcdui.Canvas.class.getDeclaredMethod("keyPressed", int.class);
        Method release = javax.microedition.lcdui.Canvas.class.getDeclaredMethod("keyReleased", int.class);
        press.setAccessible(true);
        release.setAccessible(true);
        press.invoke(Emulator.canvas(), code);
        Thread.sleep(ms);
        release.invoke(Emulator.canvas(), code);
        // The pause after release lets the game process the release before the next step.
        Thread.sleep(150);
    }

    @Test
    public void a_tutorialEntryOpensTheBattleWithFighterAndTarget() throws Exception {
        // FIRE, three DOWNs and FIRE reach the tutorial entry from the menu.
        Emulator.key(Emulator.FIRE);
        for (int i = 0; i < 3; i++) {
            Emulator.key(Emulator.DOWN);
        }
        Emulator.key(Emulator.FIRE);
        waitMessage(Strings.tutorialPhaseZeroText());
        assertSame(GameCanvas.gameScreen, GameCanvas.currentScreen);
        assertTrue(GameScreen.tutorialActive);
        assertEquals("learner", UnitManager.units[0].username);
        assertFalse(UnitManager.units[0].remote);
        // Exactly two units are present: the local fighter at x 70 and a remote unit named
        // "enemy".
        assertEquals(70, UnitManager.units[0].posX);
        assertEquals("enemy", UnitManager.units[1].username);
        assertTrue(UnitManager.units[1].remote);
        assertEquals(null, UnitManager.units[2]);
    }

    @Test
    public void b_walkingShowsTheAimingMessages() throws Exception {
        Emulator.key(Emulator.FIRE);
        // Holding RIGHT for two seconds walks the fighter past x 90, which brings the phase one
        // text.
        hold(Emulator.RIGHT, 2000);
        waitMessage(Strings.tutorialPhaseOneText());
        assertTrue(UnitManager.units[0].posX > 90);
        Emulator.key(Emulator.FIRE);
        waitMessage(Strings.tutorialAimText());
        Emulator.key(Emulator.FIRE);
        waitMessage(Strings.tutorialShootText());
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor("phase 2", () -> GameScreen.tutorialPhase == 2 && GameCanvas.activeDialog == null);
    }

    @Test
    public void c_shootingTheTargetOffItsLedgeEndsTheTutorial() throws Exception {
        // Full-power lobs at 84 degrees land on the target's ledge; each shot gives the turn back.
        for (int shot = 0; shot < 6 && GameScreen.tutorialPhase == 2; shot++) {
            // The angle is set before each shot. Holding FIRE for 2.5 s charges the shot, and the
            // loop stops after six shots or as soon as the phase leaves 2.
            UnitManager.units[0].angle = 84;
            hold(Emulator.FIRE, 2500);
            Emulator.waitFor("the turn back", () -> UnitManager.units[0].myTurn || GameScreen.tutorialPhase != 2);
            Thread.sleep(500);
        }
        waitMessage(Strings.tutorialPhaseTwoText());
        // A y above 514 is the test's check that the target fell off its ledge.
        assertTrue(UnitManager.units[1].posY > 514);
        Emulator.key(Emulator.FIRE);
        waitMessage(Strings.tutorialPhaseThreeText());
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor("the menu", () -> GameCanvas.currentScreen == GameCanvas.menuScreen);
        assertFalse(GameScreen.tutorialActive);
        assertEquals(0, GameScreen.tutorialPhase);
        // sendStatus(1) has ended the tutorial on the server too.
        unnamed.Network.getInstance().beginStateRequest();
        unnamed.Network.getInstance().endStateRequest();
        waitMessage("No match is running");
        // Rule: a map whose case names no mapType (19) does not keep the tutorial map's (23's) layer.
        GameScreen.map.loadMap(19);
        // mapType is a private static field of Limits, so it is read by reflection, with null as
        // the instance.
        java.lang.reflect.Field mapType = Limits.class.getDeclaredField("mapType");
        mapType.setAccessible(true);
        assertEquals(0, mapType.getByte(null));
    }
}
