package selnoVo;

import unnamed.Action;
import unnamed.Network;
import unnamed.Strings;

/**
 * Handles the primary action in two modes: mode 0 equips an item into a slot, mode 1 confirms and
 * sends a move.
 */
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
            // A slot value of -1 marks an empty slot, which cannot be acted on.
            if ( controller.slots[ controller.cursor ] == -1 )
            {
                GameCanvas.showMessage( Strings.emptySlot() );
                return;
            }
            else
            {
                // Slots are written to save data before the item check, so they are stored even if
                // the equip is refused below.
                SaveData.setSlots( controller.slots );

                ShopItem selectedItem = SaveData.getItem( GameController.selected.itemId );

                // The first press only enters buy mode; a second press in buy mode does the equip.
                if ( controller.buyMode && !selectedItem.isEquippable )
                {
                    if ( selectedItem.level > 0 || selectedItem.isPermanent )
                    {
                        // An item can be equipped only while its charge is below its slot limit;
                        // at the limit the player is told the limit.
                        if ( selectedItem.charge < selectedItem.slot )
                        {
                            controller.slots[ controller.cursor ] = selectedItem.type;
                            controller.setBuyMode( false );
                            controller.advance();
                        }
                        else
                        {
                            GameCanvas.showMessage( Strings.limitPrefix() + selectedItem.slot + Strings.limitSuffix() );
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
                    controller.setBuyMode( true );
                    return;
                }
            }
        }
        else if ( this.controller.mode == 1 )
        {
            if ( controller.confirming )
            {
                GameCanvas.showCancelable( Strings.sendingText() );
                controller.setConfirming( false );

                // action 3 is only sent when item 11 has a level
                if ( controller.action != 3 || SaveData.getItem( 11 ).level != 0 )
                {
                    Network.getInstance().sendAction( ( byte ) controller.action );
                    controller.panel.hide();
                }
            }
            else
            {
                // The first press only arms the confirmation; the next press sends. The aim point
                // is offset from the touch by 45 and 22.
                controller.setConfirming( true );
                controller.aim( controller.touchX - 45, controller.touchY - 22 );
                return;
            }
        }
    }
}
