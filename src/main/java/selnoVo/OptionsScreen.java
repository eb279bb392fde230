package selnoVo;

import javax.microedition.lcdui.Graphics;

import unnamed.Cell;
import unnamed.Fonts;
import unnamed.SoftKey;
import unnamed.Strings;

/**
 * The upgrade screen: the characters (Cell.characterNames) with their prices. The first
 * firstIndex characters are free and not for sale; the rest are bought one at a time, and
 * buyUpgrade sends the index relative to firstIndex.
 */
public final class OptionsScreen extends BaseScreen {
	/**
	 * One price per entry of Cell.characterNames. Entry 0 is below firstIndex and is never
	 * offered.
	 */
	public static int[] prices = {0, 100, 100, 150, 150, 200, 200, 250, 300};
	public static int firstIndex = 1;
	/**
	 * This is kept between visits, as it is static, and always stays within
	 * firstIndex..prices.length - 1.
	 */
	public static int selectedIndex = 1;
	/** Ownership per character; the server's answers update it. */
	public static boolean[] owned = {true, false, false, false, false, false, false, false, false};
	private MenuScreen from;

	public OptionsScreen() {
		this.leftSoftKey = new SoftKey(Strings.buyLabel(), new ShowListAction(this));
		this.middleSoftKey = new SoftKey("", new ReloadAction(this));
		this.rightSoftKey = new SoftKey(Strings.backLabel(), new RunAction(this));
	}

	public final void open(MenuScreen from) {
		this.from = from;
		this.show();
	}

	/**
	 * Asks to buy the selected character, or says it is already owned.
	 */
	final void onSelect() {
		// Owned characters are only reported; no purchase request is made.
		if(owned[selectedIndex]) {
			GameCanvas.showMessage(Strings.ownedText());
		} else {
			GameCanvas.showConfirm(Strings.buyLabel() + " " + Cell.characterNames[selectedIndex] + " (" + prices[selectedIndex] + "~)?", new BuyUpgradeAction(this));
		}
	}

	/**
	 * Goes back to the menu the screen was opened from.
	 */
	final void goBack() {
		this.from.show();
	}

	/**
	 * Up and down move through the characters for sale, wrapping at the ends.
	 */
	public final void processKeys() {
		if(BaseScreen.keyDown[0]) {
			// Up from the first character for sale wraps to the last one.
			selectedIndex = selectedIndex <= firstIndex ? prices.length - 1 : selectedIndex - 1;
		} else if(BaseScreen.keyDown[1]) {
			selectedIndex = selectedIndex >= prices.length - 1 ? firstIndex : selectedIndex + 1;
		}

		super.processKeys();
		// Keys are cleared after the soft keys are read, so one press moves one row.
		BaseScreen.clearKeys();
	}

	public final void paint(Graphics g) {
		fillBackground(g);
		int w = BaseScreen.screenWidth;
		Fonts.large.drawString(g, Strings.upgradesLabel(), w >> 1, 4, 2);
		int y = 8 + Fonts.large.getHeight();
		Fonts.small.drawString(g, Strings.moneyLabel() + ": " + TerrainMidlet.player.money + "~", 6, y, 0);
		y += Fonts.small.getHeight() + 8;
		// Centres the text in the 20-pixel row; for example, a 12-pixel font gives an offset of 4.
		int textOffset = (20 - Fonts.small.getHeight()) >> 1;
		for(int i = 0; i < prices.length; ++i) {
			int rowY = y + i * 20;
			if(i == selectedIndex) {
				g.setColor(0x157ABA);
				g.fillRect(0, rowY, w, 20);
			}

			Fonts.small.drawString(g, Cell.characterNames[i], 6, rowY + textOffset, 0);
			// Owned characters show the owned text in place of a price, including the free one.
			Fonts.small.drawString(g, owned[i] ? Strings.ownedText() : prices[i] + "~", w - 6, rowY + textOffset, 1);
		}

		super.paint(g);
	}
}
