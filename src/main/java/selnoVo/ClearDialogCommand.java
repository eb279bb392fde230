/*
 * Action that clears GameCanvas.activeDialog by setting it to null.
 */
package selnoVo;

import unnamed.Action;

final class ClearDialogCommand implements Action
{
    public final void perform()
    {
        GameCanvas.activeDialog = null;
    }
}
