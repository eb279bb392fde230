/*
 * Action that, when performed, calls refresh on the controller given at construction.
 */
package selnoVo;

import unnamed.Action;

final class UpdateCommand implements Action
{
    private GameController controller;

    UpdateCommand( GameController controller )
    {
        this.controller = controller;
    }

    public final void perform()
    {
        this.controller.refresh();
    }
}
