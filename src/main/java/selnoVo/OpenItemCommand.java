package selnoVo;

import unnamed.Action;
import unnamed.ListEntry;
import unnamed.Network;
import unnamed.Strings;

/**
 * Open entry of the inbox popup: asks the server for the profile of the selected message's sender,
 * but never when the sender is the player.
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
        ItemList inbox = this.list;

        // Guards against no selection or a stale index after the list shrinks.
        if ( inbox.selectedIndex >= 0 && inbox.selectedIndex < inbox.entries.size() )
        {
            ListEntry selectedEntry = ( ListEntry ) inbox.entries.elementAt( inbox.selectedIndex );

            if ( selectedEntry.id != TerrainMidlet.player.id )
            {
                Network.getInstance().requestDetails( selectedEntry.id );
                GameCanvas.showCancelable( Strings.requestingText() + "..." );
            }
        }
    }
}
