package selnoVo;

import unnamed.Action;
import unnamed.Network;

/**
 * Sends every queued purchase in one request, then returns to the menu screen.
 */
final class FlushQueueAction implements Action {
    private SaveData shop;

    FlushQueueAction(SaveData shop) {
        this.shop = shop;
    }

    public final void perform() {
        int count;
        // While a quantity prompt is open, the first press only closes the prompt. Nothing is sent
        // and the screen does not change.
        if (shop.confirming) {
            shop.confirming = false;
            return;
        }
        if (SaveData.pendingCount > 0) {
            count = 0;
            // Both arrays are sized to the full item list, but only the first count entries are
            // filled. The count sent tells the receiver how many entries are valid.
            byte[] itemIds = new byte[SaveData.items.size()];
            byte[] quantities = new byte[SaveData.items.size()];
            for (int i = 0; i < SaveData.items.size(); i++) {
                // Only items with a positive stock are queued. For example, counts of 0, 2 and
                // 5 give count 2 with ids in slots 0 and 1.
                if (SaveData.getItem(i).pendingAmount > 0) {
                    itemIds[count] = SaveData.getItem(i).type;
                    quantities[count] = SaveData.getItem(i).pendingAmount;
                    count++;
                }
            }
            // If nothing qualifies, no request is sent and the dialog stays open.
            if (count > 0) {
                Network.getInstance().sendItems((byte) count, itemIds, quantities);
                GameCanvas.clearDialog();
            }
        }
        GameCanvas.menuScreen.show();
    }
}
