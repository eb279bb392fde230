package selnoVo;

import unnamed.Action;
import unnamed.Network;

final class ResetGameAction implements Action {
    ResetGameAction(GameState state) {}

    public final void perform() {
        // Local state is reset before the status is sent and the menu is shown.
        GameState.stage = 0;
        GameState.playing = false;
        Network.getInstance().sendStatus((byte) 1);
        GameCanvas.menuScreen.show();
    }
}
