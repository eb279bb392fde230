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
     * A locked cell may still be passed when it is the currently selected one.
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
