package selnoVo;

/**
 * GameCanvas.saveScreen. GameCanvas builds it and nothing else in the game uses it, so it is a
 * plain screen with nothing of its own.
 */
public final class SaveScreen extends BaseScreen {
}
