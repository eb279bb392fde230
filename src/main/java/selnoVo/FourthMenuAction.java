package selnoVo;

import unnamed.Action;
import unnamed.Network;

/**
 * Room popup entry four: leaves the room. The server's answer shows the main menu.
 */
final class FourthMenuAction implements Action {
    /**
     * The provider is not kept, because leaving needs no room screen state.
     */
    FourthMenuAction(MainMenuProvider provider) {
    }

    public final void perform() {
        Network.getInstance().leaveRoom();
    }
}
