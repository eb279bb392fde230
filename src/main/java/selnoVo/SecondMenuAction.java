package selnoVo;

import unnamed.Action;

/**
 * Room popup entry two: opens the map choice (MapScreen), whose Back returns to the room.
 */
final class SecondMenuAction implements Action {
    private MainMenuProvider provider;

    SecondMenuAction(MainMenuProvider provider) {
        this.provider = provider;
    }

    public final void perform() {
        GameCanvas.infoScreen.show();
    }
}
