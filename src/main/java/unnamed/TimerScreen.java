package unnamed;

import selnoVo.BaseScreen;

/**
 * A screen the game builds but never shows.
 */
public class TimerScreen extends BaseScreen {
}
