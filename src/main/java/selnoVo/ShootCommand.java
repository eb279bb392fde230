/*
 * Handles the action for the controller's two modes. In mode 0 it puts the selected shop item into
 * the loadout slot under the cursor, but only if the item is owned and under its loadout limit;
 * otherwise it switches into item choice. In mode 1 a first press asks for confirmation and the
 * second sends the target slot over the network.
 */
package selnoVo;

import unnamed.Action;
import unnamed.Network;
import unnamed.Strings;

final class ShootCommand implements Action
{
    private GameController controller;

    ShootCommand( GameController controller )
    {
        this.controller = controller;
    }

    public final void perform()
    {
        if ( this.controller.mode == 0 )
        {
            // -1 marks an empty slot, which cannot be filled from here.
            if ( controller.slots[ controller.cursor ] == -1 )
            {
                GameCanvas.showMessage( Strings.emptySlot() );
                return;
            }
            else
            {
                // Runs before the equippedCount check below.
                SaveData.countEquipped( controller.slots );

                ShopItem selectedItem = SaveData.getItem( GameController.selected.itemId );

                // Both an unavailable item and not yet choosing fall to the else branch, which
                // only switches into choosing mode.
                if ( controller.choosingItem && !selectedItem.isUnavailable )
                {
                    // Permanent items pass even when none are held.
                    if ( selectedItem.held > 0 || selectedItem.isPermanent )
                    {
                        // An item can be equipped only while equippedCount is below loadoutLimit;
                        // at the limit the player is told the limit.
                        if ( selectedItem.equippedCount < selectedItem.loadoutLimit )
                        {
                            // The slot takes the item's type, and the cursor then moves on through
                            // advance.
                            controller.slots[ controller.cursor ] = selectedItem.type;
                            controller.setChoosingItem( false );
                            controller.advance();
                        }
                        else
                        {
                            GameCanvas.showMessage( Strings.limitPrefix() + selectedItem.loadoutLimit + Strings.limitSuffix() );
                            return;
                        }
                    }
                    else
                    {
                        GameCanvas.showMessage( Strings.notOwned() );
                        return;
                    }
                }
                else
                {
                    controller.setChoosingItem( true );
                    return;
                }
            }
        }
        else if ( this.controller.mode == 1 )
        {
            if ( controller.confirming )
            {
                // The sending message is shown even when the slot 3 check below stops the send.
                GameCanvas.showCancelable( Strings.sendingText() );
                controller.setConfirming( false );

                // slot 3 is only sent when item 11 is held
                if ( controller.targetSlot != 3 || SaveData.getItem( 11 ).held != 0 )
                {
                    Network.getInstance().sendAction( ( byte ) controller.targetSlot );
                    controller.panel.hide();
                }
            }
            else
            {
                // The first press only arms the confirmation and shows the move box 45 left and 22
                // above the slot centre.
                controller.setConfirming( true );
                controller.showMoveBox( controller.slotCenterX - 45, controller.slotCenterY - 22 );
                return;
            }
        }
    }
}
