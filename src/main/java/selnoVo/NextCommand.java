package selnoVo;

import unnamed.Action;
import unnamed.Cell;
import unnamed.Strings;

final class NextCommand implements Action
{
    private GameController controller;

    NextCommand( GameController controller )
    {
        this.controller = controller;
    }

    /**
     * Down on the players tab: moves the selection to the next slot. A locked slot holds it, unless
     * the slot is the player's own (localPlayerId).
     */
    public final void perform()
    {
        // Assumes cellIndex is inside cells; there is no bounds check here.
        Cell selectedCell = ( Cell ) this.controller.cells.elementAt( this.controller.cellIndex );
        if ( selectedCell.locked && selectedCell.id != this.controller.localPlayerId )
        {
            GameCanvas.showMessage( Strings.cellLocked() );
            return;
        }

        GameController.nextCell();
    }
}
