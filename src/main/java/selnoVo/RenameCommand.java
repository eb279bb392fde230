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
     * Opens the reply prompt for the selected message; its OK (SelectCallback) sends the reply to
     * the sender.
     */
    public final void perform()
    {
        ItemList inbox = this.list;

        if ( inbox.selectedIndex >= 0 && inbox.selectedIndex < inbox.entries.size() )
        {
            // Replying is refused while the cooldown set by the last reply is still running.
            if ( GameCanvas.replyCooldown > 0 )
            {
                GameCanvas.showMessage( Strings.tooSoon() );
                return;
            }

            ListEntry selectedEntry = ( ListEntry ) inbox.entries.elementAt( inbox.selectedIndex );
            GameCanvas.textPrompt.show( Strings.replyPrompt() + selectedEntry.label + ":", new SelectCallback( inbox ), new CloseCommand( inbox ), 0 );
            // The prompt is only shown after it becomes the active dialog.
            GameCanvas.activeDialog = GameCanvas.textPrompt;
        }
    }
}
