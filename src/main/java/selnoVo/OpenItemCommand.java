package selnoVo;

import unnamed.Action;
import unnamed.ListEntry;
import unnamed.Network;
import unnamed.Strings;

/**
 * Requests the selected list entry from the server, but never for the player's own entry.
 */
final class OpenItemCommand implements Action
{
    private ItemList list;

    OpenItemCommand( ItemList itemList )
    {
        this.list = itemList;
    }

    public final void perform()
    {
        ItemList menu = this.list;

        // Guards against no selection or a stale index after the list shrinks.
        if ( menu.selectedIndex >= 0 && menu.selectedIndex < menu.entries.size() )
        {
            ListEntry selectedEntry = ( ListEntry ) menu.entries.elementAt( menu.selectedIndex );

            if ( selectedEntry.id != TerrainMidlet.player.id )
            {
                Network.getInstance().requestDetails( selectedEntry.id );
                GameCanvas.showCancelable( Strings.requestingText() + "..." );
            }
        }
    }
}
