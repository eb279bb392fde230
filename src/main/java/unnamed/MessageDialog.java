package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import selnoVo.BaseScreen;
import selnoVo.GameCanvas;

/**
 * The modal message box: wrapped text framed in the middle of the screen and up to three soft
 * keys. Fire runs the middle key, the left and right soft keys (or a tap on them) run theirs.
 * It never closes itself: each key's action clears or replaces the dialog.
 */
public class MessageDialog extends DialogView {
    private SoftKey left;

    private SoftKey middle;

    private SoftKey right;

    private Vector lines = new Vector();

    public MessageDialog() {
    }

    public void show(String text, SoftKey left, SoftKey middle, SoftKey right) {
        this.left = left;
        this.middle = middle;
        this.right = right;
        this.lines = DialogView.wrap(text, Fonts.regular, GameCanvas.screenWidth - 36);
    }

    public void update() {
        SoftKey key = null;
        // Fire is checked first, so it wins over a soft key pressed in the same frame.
        if (BaseScreen.keyDown[4] || BaseScreen.isSoftKeyPressed((byte) 2)) {
            key = this.middle;
        } else if (BaseScreen.keyDown[5] || BaseScreen.isSoftKeyPressed((byte) 0)) {
            key = this.left;
        } else if (BaseScreen.keyDown[6] || BaseScreen.isSoftKeyPressed((byte) 1)) {
            key = this.right;
        }
        // Keys pressed while the dialog is up are not left for the screen underneath.
        BaseScreen.clearKeys();
        // A missing key or a key with no action does nothing, and the dialog stays up.
        if (key != null && key.action != null) {
            key.action.perform();
        }
    }

    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int lineHeight = Fonts.regular.getHeight() + 2;
        // 10 px margins on both sides.
        int width = GameCanvas.screenWidth - 20;
        // 10 px of padding above and below the text.
        int height = this.lines.size() * lineHeight + 20;
        // Centred in the height above the 20 px soft-key row.
        int y = (GameCanvas.screenHeight - 20 - height) >> 1;
        BaseScreen.drawFrame(10, y, width, height, g);
        for (int i = 0; i < this.lines.size(); ++i) {
            Fonts.regular.drawString(g, (String) this.lines.elementAt(i), GameCanvas.halfWidth, y + 10 + i * lineHeight, 2);
        }
        DialogView.paintSoftKeys(g, this.left, this.middle, this.right);
    }

    /**
     * Typed keys are ignored; only the flags read in update count.
     */
    public void keyPressed(int keyCode) {
    }
}
