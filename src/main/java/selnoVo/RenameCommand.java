package selnoVo;

import unnamed.Action;
import unnamed.ListEntry;
import unnamed.Strings;

final class RenameCommand implements Action
{
    private ItemList list;

    RenameCommand( ItemList itemList )
    {
        this.list = itemList;
    }

    /**
     * Opens a rename prompt for the selected entry; both callbacks get the menu so they can act on
     * it.
     */
    public final void perform()
    {
        ItemList menu = this.list;

        if ( menu.selectedIndex >= 0 && menu.selectedIndex < menu.entries.size() )
        {
            // Renaming is refused while the shake timer is still running.
            if ( GameCanvas.replyCooldown > 0 )
            {
                GameCanvas.showMessage( Strings.tooSoon() );
                return;
            }

            ListEntry selectedEntry = ( ListEntry ) menu.entries.elementAt( menu.selectedIndex );
            GameCanvas.textPrompt.show( Strings.replyPrompt() + selectedEntry.label + ":", new SelectCallback( menu ), new CloseCommand( menu ), 0 );
            // The prompt is only shown after it becomes the active dialog.
            GameCanvas.activeDialog = GameCanvas.textPrompt;
        }
    }
}
