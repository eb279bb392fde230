package selnoVo;

import unnamed.Action;

/**
 * Passes the action straight to animation.forward().
 */
final class ForwardAction implements Action {
    private Animation animation;

    ForwardAction(Animation animation) {
        this.animation = animation;
    }

    public final void perform() {
        animation.forward();
    }
}
