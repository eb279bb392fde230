package selnoVo;

import unnamed.Action;

/**
 * Centre key of the login screen's fields: passes the action straight to Animation.forward().
 */
final class ForwardAction implements Action {
    private Animation loginScreen;

    ForwardAction(Animation loginScreen) {
        this.loginScreen = loginScreen;
    }

    public final void perform() {
        loginScreen.forward();
    }
}
