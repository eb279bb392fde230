package selnoVo;

import unnamed.Action;

/**
 * Action that hands control back to the controller's resume.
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
