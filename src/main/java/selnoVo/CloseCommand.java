/*
 * Action that calls GameCanvas.clearDialog; the item list argument is not kept.
 */
package selnoVo;

import unnamed.Action;

final class CloseCommand implements Action
{
    CloseCommand( ItemList itemList )
    {

    }

    public final void perform()
    {
        GameCanvas.clearDialog();
    }
}
