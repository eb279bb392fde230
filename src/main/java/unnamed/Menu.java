package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.BaseScreen;
import selnoVo.GameCanvas;

/**
 * The modal text prompt: a title over one text field. The left soft key or fire runs the OK
 * action, the right soft key the cancel action; typed keys go to the field. Like the message
 * dialog it never closes itself. Input modes of show: 0 text, 1 digits, 2 password, 3 text
 * (a player name).
 */
public class Menu extends DialogView {
    public TextInput textField;

    private Action ok;

    private Action cancel;

    private Vector titleLines = new Vector();

    private SoftKey okKey = new SoftKey("OK", null);

    private SoftKey cancelKey = new SoftKey("Cancel", null);

    public Menu() {
        // y is set again on every paint; the width leaves 20 px on each side.
        this.textField = new TextInput(20, 0, GameCanvas.screenWidth - 40, 32, 0);
        this.textField.focused = true;
    }

    public void show(String title, Action ok, Action cancel, int mode) {
        this.ok = ok;
        this.cancel = cancel;
        this.titleLines = DialogView.wrap(title, Fonts.regular, GameCanvas.screenWidth - 36);
        this.textField.reset();
        // show's modes differ from TextInput's: 1 (digits) is TextInput 2, 2 (password) is
        // TextInput 1, and 0 and 3 are plain text.
        if (mode == 1) {
            this.textField.mode = 2;
        } else if (mode == 2) {
            this.textField.mode = 1;
        } else {
            this.textField.mode = 0;
        }
    }

    public void update() {
        Action action = null;
        // Read before clearKeys, which erases these flags.
        if (BaseScreen.keyDown[4] || BaseScreen.keyDown[5] || BaseScreen.isSoftKeyPressed((byte) 2)
                || BaseScreen.isSoftKeyPressed((byte) 0)) {
            action = this.ok;
        } else if (BaseScreen.keyDown[6] || BaseScreen.isSoftKeyPressed((byte) 1)) {
            action = this.cancel;
        }
        // Digits typed into the field also set key flags; they are not left for the screen.
        BaseScreen.clearKeys();
        this.textField.update();
        // The action runs last, after the field's update, so it may close or replace this dialog.
        if (action != null) {
            action.perform();
        }
    }

    public void paint(Graphics g) {
        // Undoes the screen's translation so the box is placed in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int lineHeight = Fonts.regular.getHeight() + 2;
        int height = this.titleLines.size() * lineHeight + this.textField.getHeight() + 26;
        // Centred in screenHeight - 20, the height above the soft-key row.
        int y = (GameCanvas.screenHeight - 20 - height) >> 1;
        BaseScreen.drawFrame(10, y, GameCanvas.screenWidth - 20, height, g);
        for (int i = 0; i < this.titleLines.size(); ++i) {
            Fonts.regular.drawString(g, (String) this.titleLines.elementAt(i), 20, y + 10 + i * lineHeight, 0);
        }
        // The field is placed under the wrapped title on every paint, as the title's line count
        // varies.
        this.textField.y = y + 16 + this.titleLines.size() * lineHeight;
        this.textField.paint(g);
        DialogView.paintSoftKeys(g, this.okKey, null, this.cancelKey);
    }

    public void keyPressed(int keyCode) {
        this.textField.keyPressed(keyCode);
    }
}
