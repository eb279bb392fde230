package selnoVo;

import unnamed.Action;

/**
 * Room popup entry two: opens the map choice (MapScreen), whose Back returns to the room.
 */
final class SecondMenuAction implements Action {
    /**
     * The provider is not kept; opening the map needs nothing from it.
     */
    SecondMenuAction(MainMenuProvider provider) {
    }

    public final void perform() {
        GameCanvas.mapScreen.show();
    }
}
