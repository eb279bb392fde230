package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Fonts;
import unnamed.Network;
import unnamed.SoftKey;
import unnamed.Strings;
import unnamed.TextInput;

/**
 * The login / registration screen shown at start. Both pages use one name field (nameField) and
 * one password field (passwordField). The login page sends both; the register page first asks for
 * the password again in the text prompt, and ConnectAction compares the two. Up and down move
 * between the fields and typed keys go to the focused one. The centre key runs the focused
 * field's command (Next, then Log in or Register); the left soft key switches pages. Drifting
 * clouds (TimedSprite) and two cannons lobbing shells (BulletSlot) decorate the background.
 */
public final class Animation extends BaseScreen {
    /** The game logo, drawn here and on the main menu. */
    static Image titleImage = GameScreen.logoGameImage;

    /** Index of the focused field: 0 the name, 1 the password. */
    int focusIndex;

    /**
     * The page shown and the page the left soft key opens. GameResetCallback hides shownPage
     * and shows otherPage; update then swaps the two, so the shown page is always shownPage.
     */
    AnimationPage shownPage;

    AnimationPage otherPage;

    TextInput focus;

    TextInput nameField;

    TextInput passwordField;

    private AnimationPage loginPage;

    private TimedSprite[] clouds = new TimedSprite[4];

    private BulletSlot[] cannons = new BulletSlot[2];

    private int top;

    Animation() {
        // The title row sits at top, the name field 40 px below it and the password field 80 px
        // below it. On a 320 px high screen, top is 90 and the logo is centred at 50.
        top = screenHeight / 2 - 70;
        nameField = new TextInput(20, top + 40, screenWidth - 40, 16, 0);
        passwordField = new TextInput(20, top + 80, screenWidth - 40, 16, 1);
        nameField.command = new SoftKey(Strings.nextLabel(), new ForwardAction(this));
        passwordField.command = new SoftKey(Strings.loginTitle(), new ForwardAction(this));
        // Switching pages keeps the typed name, so the new page starts at the password.
        loginPage = new AnimationPage(Strings.loginTitle(), passwordField);
        loginPage.visible = true;
        shownPage = loginPage;
        otherPage = new AnimationPage(Strings.registerTitle(), passwordField);
        // The left key's label is always the page it opens, not the page shown.
        leftSoftKey = new SoftKey(otherPage.title, new GameResetCallback(this));
        for (int i = 0; i < clouds.length; i++) {
            // Clouds start evenly spaced and alternate between two heights. With four clouds on a
            // 240 px wide screen they start at x 0, 60, 120 and 180, at y 6 and 28.
            clouds[i] = new TimedSprite(this, i * screenWidth / clouds.length, 6 + (i % 2) * 22, i);
        }
        // Cannons stand 14 px in from each side, on the top edge of the 62 px ground strip.
        cannons[0] = new BulletSlot(this, 14, screenHeight - 62);
        cannons[1] = new BulletSlot(this, screenWidth - 14, screenHeight - 62);
        setFocus();
    }

    /**
     * Next field; on the password, sends the login, or on the register page opens the prompt that
     * asks for the password again (its OK is ConnectAction).
     */
    void forward() {
        if (focusIndex == 0) {
            focusIndex = 1;
            setFocus();
        } else if (shownPage == loginPage) {
            submit();
        } else {
            GameCanvas.textPrompt.show(Strings.retypePrompt(), new ConnectAction(this), new ClearDialogCommand(), 2);
            GameCanvas.activeDialog = GameCanvas.textPrompt;
        }
    }

    /**
     * Opens the wait dialog and sends the name and password. The answer (Network) fills the player
     * and opens the main menu, or shows the server's reason and leaves this screen as it is.
     */
    void submit() {
        GameCanvas.showCancelable(Strings.waitingText());
        if (shownPage == loginPage) {
            Network.getInstance().login(nameField.getText(), passwordField.getText());
        } else {
            Network.getInstance().register(nameField.getText(), passwordField.getText());
        }
    }

    /** Moves the focus to the field step names and puts its command on the centre key. */
    private void setFocus() {
        focus = focusIndex == 0 ? nameField : passwordField;
        nameField.focused = focusIndex == 0;
        passwordField.focused = focusIndex == 1;
        middleSoftKey = focus.command;
    }

    public void processKeys() {
        // The centre key must hold the focused field's command before the base class runs it.
        setFocus();
        super.processKeys();
        clearKeys();
    }

    /**
     * Up and down move the focus at once, so keys typed right after go to the new field; other
     * keys go to the focused field. A dialog (the prompt) takes the keys while it is open.
     */
    public void onKeyPressed(int keyCode) {
        if (GameCanvas.activeDialog == null) {
            // Both the raw codes and the game actions are accepted (Canvas.UP is 1, Canvas.DOWN is
            // 6).
            if (keyCode == -1 || keyCode == 1) {
                focusIndex = 0;
            } else if (keyCode == -2 || keyCode == 6) {
                focusIndex = 1;
            } else {
                focus.keyPressed(keyCode);
            }
            setFocus();
        }
        super.onKeyPressed(keyCode);
    }

    /** Per-frame update: follows a page switch, the caret and the background. */
    public void update() {
        // This runs once per switch. The callback hid the old page, which becomes otherPage here,
        // so this test is false on the next frame.
        if (otherPage.visible) {
            AnimationPage shown = otherPage;
            otherPage = shownPage;
            shownPage = shown;
            leftSoftKey.label = otherPage.title;
            // The password field's Next key reads the shown page's action: Log in or Register.
            passwordField.command.label = shownPage.title;
        }
        setFocus();
        focus.update();
        for (int i = 0; i < clouds.length; i++) {
            TimedSprite c = clouds[i];
            // dir 0 drifts left; any other value drifts right.
            c.x += c.dir == 0 ? -c.speed : c.speed;
            // Clouds wrap 50 px beyond either edge, so they leave and re-enter out of sight.
            if (c.x < -50) {
                c.x = screenWidth + 50;
            } else if (c.x > screenWidth + 50) {
                c.x = -50;
            }
        }
        for (int i = 0; i < cannons.length; i++) {
            // The cannons fire in turn; a shell flies for 24 frames, then the slot is free (-1).
            if (cannons[i].state >= 0) {
                if (++cannons[i].state > 24) {
                    cannons[i].state = -1;
                }
            } else if (GameCanvas.frameCounter % 60 == i * 30) {
                cannons[i].state = 0;
            }
        }
    }

    public void paint(Graphics g) {
        fillBackground(g);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < clouds.length; i++) {
            // Cloud width grows with size and the height is half the width. Size 2 gives a 52 x 26
            // cloud.
            int w = 40 + clouds[i].size * 6;
            g.fillRect(clouds[i].x - w / 2, clouds[i].y, w, w / 2);
        }
        // The test is <= so a tile also starts at the right edge and no gap is left there.
        for (int x = 0; x <= screenWidth; x += 32) {
            g.drawImage(GameController.groundTile, x, screenHeight - 62, 0);
        }
        g.setColor(0x333333);
        for (int i = 0; i < cannons.length; i++) {
            BulletSlot c = cannons[i];
            g.fillRect(c.x - 6, c.y - 8, 12, 8);
            if (c.state >= 0) {
                // The shell flies from one cannon towards the other along an arc.
                int dx = (screenWidth - 28) * c.state / 24;
                // The rise state*(24-state)/3 is 0 at both ends and peaks at state 12, 48 px
                // higher.
                g.fillRect((i == 0 ? c.x + dx : c.x - dx) - 3, c.y - 12 - c.state * (24 - c.state) / 3, 6, 6);
            }
        }
        g.drawImage(titleImage, screenWidth / 2, top - 40, Graphics.HCENTER | Graphics.VCENTER);
        Fonts.large.drawString(g, shownPage.title, screenWidth / 2, top, 2);
        Fonts.regular.drawString(g, Strings.nameLabel(), nameField.x, nameField.y - Fonts.regular.getHeight() - 2, 0);
        Fonts.regular.drawString(g, Strings.passwordLabel(), passwordField.x, passwordField.y - Fonts.regular.getHeight() - 2, 0);
        nameField.paint(g);
        passwordField.paint(g);
        super.paint(g);
    }
}
