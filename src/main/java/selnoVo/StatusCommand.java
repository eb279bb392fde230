package selnoVo;

import unnamed.Action;
import unnamed.Network;

/**
 * Ready key of the room: sends network command 4, which switches the player's ready flag. The
 * controller argument is not kept.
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
