package selnoVo;

import unnamed.TextInput;

/**
 * One page of the login screen (log in or register): its title, which is also the label of the
 * key that opens or sends it, whether it is shown, and the field that takes the focus when it
 * opens.
 */
final class AnimationPage {
    String title;

    boolean visible;

    /**
     * Both pages here are given the password field.
     */
    TextInput focus;

    AnimationPage(String title, TextInput focus) {
        this.title = title;
        this.focus = focus;
    }
}
