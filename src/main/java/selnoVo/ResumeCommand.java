package selnoVo;

import unnamed.Action;

/**
 * Write key of the room chat tab: starts typing a chat line (GameController.startChat).
 */
final class ResumeCommand implements Action
{
    private GameController controller;

    ResumeCommand( GameController controller )
    {
        this.controller = controller;
    }

    public final void perform()
    {
        this.controller.startChat();
    }
}
