package selnoVo;

import unnamed.Action;
import unnamed.Strings;

/**
 * The first press opens a quantity prompt and the second press commits that amount.
 */
final class AutoRepeatAction implements Action {
    private SaveData shop;

    AutoRepeatAction(SaveData shop) {
        this.shop = shop;
    }

    public final void perform() {
        if (shop.confirming) {
            shop.commitItem(SaveData.getSelected().type, (byte) SaveData.amount);
        } else if (!shop.confirming && !SaveData.getSelected().isUnavailable) {
            // Holdings are capped at 99, so a full stock shows the limit message instead.
            if (SaveData.getSelected().held < 99) {
                shop.confirming = true;
                // The amount is clamped so holdings never go past 99. For example, owned 95 with a
                // quantity of 10 gives an amount of 4.
                if (99 - SaveData.getSelected().held < SaveData.getSelected().quantity) {
                    SaveData.amount = 99 - SaveData.getSelected().held;
                } else {
                    SaveData.amount = SaveData.getSelected().quantity;
                }
            } else {
                GameCanvas.showMessage(Strings.limitText());
            }
        }
    }
}
