/*
 * Performing it asks the provider's owner to refresh; it holds no other state.
 */
package selnoVo;

import unnamed.Action;

final class NotifyAction implements Action {
    private MainMenuProvider provider;

    NotifyAction(MainMenuProvider provider) {
        this.provider = provider;
    }

    public final void perform() {
        provider.owner.refresh();
    }
}
