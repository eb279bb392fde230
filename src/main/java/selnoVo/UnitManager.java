/*
 * Keeps the match's fighters in eight fixed slots and runs turn handling over them. loadUnits
 * builds a fighter for each occupied start slot from the room's player list, and selectUnit gives
 * one slot the turn and restarts the turn timer. tickUnits advances every fighter each frame and
 * tells the network when a shot has ended. The arrays, selectedIndex and GameScreen.localSlot are
 * shared by all methods, so the slots must be filled before any method reads one; getSelected,
 * getLocal and the marker drawing need their slot occupied.
 */
package selnoVo;

import javax.microedition.lcdui.Graphics;

import unnamed.Cell;
import unnamed.Network;

public final class UnitManager {

    /**
     * Indexed by player slot 0 to 7; null where no player starts.
     */
    public static Fighter[] units;

    /**
     * tickUnits fills these from index 0 with the slot and position of each fighter that reported
     * landedDisplaced that frame; loadUnits resets the positions to -1 and each slot entry to its
     * own index.
     */
    private static int[] savedX;

    private static int[] savedY;

    private static int[] savedSlot;
    public static byte selectedIndex;
    /**
     * Snapshot of each slot's position taken by saveState, with -1 for an empty slot.
     */
    private static short[] lastX;
    private static short[] lastY;

    static {
        units = new Fighter[8];

        savedX = new int[8];

        savedY = new int[8];

        savedSlot = new int[8];

        lastX = new short[8];

        lastY = new short[8];
    }

    /**
     * Both arrays need at least 8 entries, and playerSlots must have an element for every occupied
     * slot. The slot where the local user is found becomes GameScreen.localSlot.
     */
    public static void loadUnits(short[] startX, short[] startY) {
        // Each slot is cleared first, so fighters from an earlier load do not survive a reload.
        for (int slot = 0; slot < 8; slot++) {
            UnitManager.units[slot] = null;

            // -1 marks an empty slot
            if (startX[slot] != -1) {
                Cell cell = (Cell) GameCanvas.roomScreen.playerSlots.elementAt(slot);

                // A fighter is local only when its cell's user id equals TerrainMidlet.player.id.
                boolean isRemote = TerrainMidlet.player.id != cell.userId;

                // Odd slots pass 0 and even slots pass 2 as the sixth constructor argument; slot
                // 3, for example, passes 0.
                UnitManager.units[slot] = new Fighter(cell.userId, (byte) slot, startX[slot], startY[slot], isRemote, ((slot % 2 != 0) ? 0 : 2), cell.roomCharacter);

                UnitManager.units[slot].username = cell.name;

                UnitManager.units[slot].iconIndex = cell.iconId;

                if (!isRemote) {
                    UnitManager.units[slot].itemSlots = GameCanvas.roomScreen.getLoadout();

                    // If several cells match, the last one wins; if none matches, localSlot keeps
                    // its old value.
                    GameScreen.localSlot = (byte) slot;
                }
            }
        }

        for (int i = 0; i < 8; i++) {
            UnitManager.savedX[i] = -1;

            UnitManager.savedY[i] = -1;

            UnitManager.savedSlot[i] = i;
        }
    }

    public static void saveState() {
        for (int i = 0; i < UnitManager.units.length; i++) {
            Fighter unit = UnitManager.units[i];

            if (unit != null) {
                // Positions are cast to short, so values outside its range wrap.
                UnitManager.lastX[i] = (short) UnitManager.units[i].posX;

                UnitManager.lastY[i] = (short) UnitManager.units[i].posY;
            } else {
                UnitManager.lastX[i] = -1;

                UnitManager.lastY[i] = -1;
            }
        }
    }

    /**
     * Returns the first of the eight room slots whose user id matches, or -1 when none does;
     * playerSlots must hold at least eight cells.
     */
    public static int findSlot(int userId) {
        for (int slot = 0; slot < 8; slot++) {
            Cell cell = (Cell) GameCanvas.roomScreen.playerSlots.elementAt(slot);

            if (cell.userId == userId) {
                return slot;
            }
        }

        return -1;
    }

    public static Fighter getSelected() {
        return UnitManager.units[UnitManager.selectedIndex];
    }

    public static Fighter getLocal() {
        return UnitManager.units[GameScreen.localSlot];
    }

    public static void updateLocal() {
        UnitManager.units[GameScreen.localSlot].updateInput();
    }

    public static void tickUnits() {
        // landedCount is also the next write index into the saved arrays: if fighters in slots 1
        // and 4 both landed, savedSlot[0] = 1 and savedSlot[1] = 4.
        byte landedCount = 0;

        int anyFalling = 0;

        for (int i = 0; i < UnitManager.units.length; i++) {
            if (UnitManager.units[i] != null) {
                UnitManager.units[i].update();

                if (UnitManager.units[i].landedDisplaced) {
                    UnitManager.savedSlot[landedCount] = i;

                    UnitManager.savedX[landedCount] = UnitManager.units[i].posX;

                    UnitManager.savedY[landedCount] = UnitManager.units[i].posY;

                    landedCount++;
                }

                // A fighter in state 5 does not hold back the end of a shot, even while falling.
                if (UnitManager.units[i].falling && UnitManager.units[i].state != 5) {
                    anyFalling = 1;
                }
            }
        }

        // Both flags are reset right after reporting, so onShotFinished is sent once per finished
        // shot rather than every frame.
        if (BulletSpawner.finished && anyFalling == 0) {
            Network.getInstance().onShotFinished();

            Fighter.fired = false;

            BulletSpawner.finished = false;
        }
    }

    /**
     * The slot must be occupied; the test uses only the fighter's position point.
     */
    public static boolean isInObstacle(byte index) {
        Fighter unit = UnitManager.units[index];

        if (GameScreen.map.hitsObstacle(unit.posX, unit.posY)) {
            return true;
        }

        return false;
    }

    public static void drawUnits(Graphics g) {
        for (int i = 0; i < UnitManager.units.length; i++) {
            if (UnitManager.units[i] != null) {
                UnitManager.units[i].paint(g);
            }
        }
    }

    public static void drawOffscreenMarkers(Graphics g) {
        for (int i = 0; i < UnitManager.units.length; i++) {
            // A marker is drawn only for a live, unshielded fighter other than the selected one
            // whose onTeamA differs from the selected fighter's. The selected slot must be
            // occupied.
            if (UnitManager.units[i] != null && UnitManager.units[i].state != 5 && i != UnitManager.selectedIndex && UnitManager.units[UnitManager.selectedIndex].onTeamA != UnitManager.units[i].onTeamA && !UnitManager.units[i].shielded) {
                int offscreen = 1;

                int xPos = UnitManager.units[i].posX;

                // The marker point sits 12 pixels above the fighter's position.
                int yPos = UnitManager.units[i].posY - 12;

                // Clamp the marker to the visible area; units fully on screen get no marker
                if (xPos < Camera.x + 5) {
                    xPos = Camera.x + 5;
                } else if (xPos > Camera.x + BaseScreen.screenWidth - 10) {
                    xPos = Camera.x + BaseScreen.screenWidth - 10;
                } else if (yPos > Camera.y + 20 && yPos < Camera.y + BaseScreen.screenHeight - 30) {
                    offscreen = 0;
                }

                // A coordinate clamped to its bound fails the strict inside test in the other
                // branch, so offscreen stays 1; with Camera.x 0, a fighter at x -30 is marked at x
                // 5. Only a point strictly inside both bands clears offscreen.
                if (yPos < Camera.y + 20) {
                    yPos = Camera.y + 20;
                } else if (yPos > Camera.y + BaseScreen.screenHeight - 30) {
                    yPos = Camera.y + BaseScreen.screenHeight - 30;
                } else if (xPos > Camera.x + 5 && xPos < Camera.x + BaseScreen.screenWidth - 10) {
                    offscreen = 0;
                }

                if (offscreen != 0) {
                    g.setColor(16711680);

                    g.fillRect(xPos, yPos, 2, 2);

                    // The outline blinks: it shows when frameCounter mod 10 is 6 to 9, four frames
                    // in every ten.
                    if (GameCanvas.frameCounter % 10 > 5) {
                        g.drawRect(xPos - 2, yPos - 2, 5, 5);
                    }
                }
            }
        }
    }

    public static boolean isLocalTurn() {
        if (UnitManager.selectedIndex == GameScreen.localSlot) {
            return true;
        }

        return false;
    }

    public static void selectUnit(byte index) {
        if (GameScreen.resultText != "") {
            return;
        }

        UnitManager.units[index].myTurn = true;

        if (UnitManager.units[index].state != 8) {
            UnitManager.units[index].state = 0;

            UnitManager.units[index].updateFrame();
        }

        UnitManager.units[index].walkSteps = 0;

        // The new turn starts with no walk steps and no item chosen (-1).
        UnitManager.units[index].currentItem = -1;

        if (UnitManager.units[index].itemUsed) {
            UnitManager.units[index].itemUsed = false;
        }

        // Only the selected fighter is marked falling, so tickUnits' end-of-shot check waits while
        // this flag stays set and its state is not 5.
        UnitManager.units[index].falling = true;

        for (int i = 0; i < UnitManager.units.length; i++) {
            if (UnitManager.units[i] != null) {
                if (UnitManager.units[i].state != 5) {
                    UnitManager.units[i].landedDisplaced = false;
                }

                // numberBoom is zeroed whenever at least one slot is occupied.
                BulletSpawner.numberBoom = 0;

                if (i == GameScreen.localSlot) {
                    UnitManager.units[i].resetPosition();

                    // The local position is sent only while positionSent is false; setting it then
                    // blocks repeats.
                    if (!UnitManager.units[i].positionSent) {
                        Network.getInstance().sendPosition((short) UnitManager.units[i].posX, (short) UnitManager.units[i].posY);

                        UnitManager.units[i].positionSent = true;
                    }
                }
            }
        }

        GameScreen.turnTimer.secondsLeft = GameScreen.turnTimer.turnSeconds;

        // The countdown's first second starts now, not at the last tick of the previous turn.
        GameScreen.turnTimer.startTime = System.currentTimeMillis();

        GameScreen.turnTimer.running = true;

        // selectedIndex changes only after the loop, so the steps above still see the previous
        // selection.
        UnitManager.selectedIndex = index;

        GameScreen.turnIndicator.setTurn(index);
    }

    /**
     * Starts a local match (the tutorial) on the fighters GameScreen.init has built: slot becomes
     * the local slot and takes the first turn, as selectUnit gives it in a match.
     */
    public static void startLocalMatch(byte slot) {
        GameScreen.localSlot = slot;

        selectUnit(slot);
    }

    /**
     * Sets only the target and leaves the position as it is; for the local fighter,
     * setInitPosition also records the point.
     */
    public static void setTarget(int index, short worldX, short worldY) {
        UnitManager.units[index].targetX = worldX;

        UnitManager.units[index].targetY = worldY;

        if (index == GameScreen.localSlot) {
            UnitManager.units[index].setInitPosition(worldX, worldY);
        }
    }

    /**
     * Moves the fighter at once: position and target both become the given point.
     */
    public static void setPosition(int index, short worldX, short worldY) {
        UnitManager.units[index].posX = worldX;

        UnitManager.units[index].posY = worldY;

        UnitManager.units[index].targetX = worldX;

        UnitManager.units[index].lastPosX = worldX;

        UnitManager.units[index].targetY = worldY;

        if (index == GameScreen.localSlot) {
            UnitManager.units[index].setInitPosition(worldX, worldY);
        }
    }

    /**
     * Stops aiming for all fighters. When firstTeamWon is true the living fighters of the first
     * team (onTeamA) celebrate, and when false those of the second team.
     */
    public static void endTurnsAndCelebrate(boolean firstTeamWon) {
        for (int i = 0; i < UnitManager.units.length; i++) {
            if (UnitManager.units[i] != null) {
                UnitManager.units[i].myTurn = false;

                // Fighters with health 0 or below lose their turn but do not celebrate.
                if (UnitManager.units[i].health > 0) {
                    if (UnitManager.units[i].onTeamA && firstTeamWon) {
                        UnitManager.units[i].celebrate();
                    } else if (!UnitManager.units[i].onTeamA && !firstTeamWon) {
                        UnitManager.units[i].celebrate();
                    }
                }
            }
        }
    }

    /**
     * Like endTurnsAndCelebrate, but with no celebration.
     */
    public static void endAllTurns() {
        for (int i = 0; i < UnitManager.units.length; i++) {
            if (UnitManager.units[i] != null) {
                UnitManager.units[i].myTurn = false;
            }
        }
    }
}
