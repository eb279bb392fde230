package selnoVo;

/**
 * Start-up preload, run before any screen is built. It initialises BaseScreen, whose static block
 * reads the fonts and (through GameScreen) the /gui images that every screen draws with. The map
 * data is read later by unnamed.Resources.load().
 */
final class Preloader {

    Preloader() {
        // A static call on BaseScreen triggers its static initialiser, which loads the fonts and
        // images.
        BaseScreen.clearKeys();
    }
}
