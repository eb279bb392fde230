package selnoVo;

import unnamed.Action;
import unnamed.Network;

/**
 * Sends network command 4; the controller argument is not kept.
 */
final class StatusCommand implements Action
{
    StatusCommand( GameController controller )
    {

    }

    public final void perform()
    {
        Network.getInstance().sendCommand( 4 );
    }
}
