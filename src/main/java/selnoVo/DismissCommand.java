/*
 * Action that sets GameCanvas.activeDialog to null when performed.
 */
package selnoVo;

import unnamed.Action;

final class DismissCommand implements Action
{
    public final void perform()
    {
        GameCanvas.activeDialog = null;
    }
}
