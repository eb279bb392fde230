package selnoVo;

import unnamed.Action;
import unnamed.Network;

/**
 * Battle menu entry: skip the turn without shooting, at most GameScreen.limitedTurnsLeft (3) times
 * a match. The server is told the turn is over, as after a shot, and gives the next turn.
 */
final class LimitedTurnAction implements Action {
    private GameScreen screen;

    LimitedTurnAction(GameScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.limitedTurnsLeft--;
        // The local turn ends at once, without waiting for the server's reply.
        UnitManager.getLocal().myTurn = false;
        // A turn without a shot: the server passes it on (status 2); a shot's end would be ignored.
        Network.getInstance().sendStatus((byte) 2);
    }
}
