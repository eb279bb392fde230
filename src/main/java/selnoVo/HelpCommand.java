/*
 * Action that shows the Strings help text as a GameCanvas message; the item list is not kept.
 */
package selnoVo;

import unnamed.Action;
import unnamed.Strings;

final class HelpCommand implements Action
{
    HelpCommand( ItemList itemList )
    {

    }

    public final void perform()
    {
        GameCanvas.showMessage( Strings.helpText() );
    }
}
