package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite sheet cut into equal frames, numbered left to right, then top to bottom. A sheet one
 * frame wide is a vertical strip.
 */
public final class SpriteAnimator {
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    private Image sheet;
    private int columns;

    public SpriteAnimator(Image sheet, int frameWidth, int frameHeight) {
        this.sheet = sheet;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Integer division drops a partial column or row. A 100 px sheet with 30 px frames has 3
        // columns.
        this.columns = sheet.getWidth() / frameWidth;
        this.frameCount = this.columns * (sheet.getHeight() / frameHeight);
    }

    /**
     * Draws one frame with a MIDP transform (0 none, 2 mirror).
     */
    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // With 3 columns, frame 4 is cut from column 1, row 1, i.e. from (frameWidth,
        // frameHeight).
        g.drawRegion(this.sheet, (frame % this.columns) * this.frameWidth, (frame / this.columns) * this.frameHeight,
                this.frameWidth, this.frameHeight, transform, x, y, anchor);
    }
}
