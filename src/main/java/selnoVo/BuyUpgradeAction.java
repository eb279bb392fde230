/*
 * Buys the upgrade selected on OptionsScreen when the player's money covers its price, sending its
 * index relative to firstIndex; otherwise shows a not-enough-money message.
 */
package selnoVo;

final class BuyUpgradeAction implements unnamed.Action {
	BuyUpgradeAction(OptionsScreen screen) {
	}

	public final void perform() {
		if(TerrainMidlet.player.money >= OptionsScreen.prices[OptionsScreen.selectedIndex]) {
			unnamed.Network.getInstance().buyUpgrade((byte)(OptionsScreen.selectedIndex - OptionsScreen.firstIndex));
			GameCanvas.showInfo(unnamed.Strings.purchaseSentText());
		} else {
			GameCanvas.showMessage(unnamed.Strings.notEnoughMoneyText());
		}

	}
}
