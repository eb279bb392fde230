package selnoVo;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A terrain piece with its own copy of the pixels. A pixel is solid where its alpha is not 0.
 * Explosions clear elliptic holes in the copy, and the picture is rebuilt from it on the next
 * update, so obstacles that share a loaded image never share holes.
 */
public final class Obstacle {
    /**
     * The web a kind 8 shot leaves, 42x40, placed with its corner 21 px left of and 20 px above the
     * impact. A blank placeholder: one faint flat fill of the oval, so the whole oval is solid.
     */
    public static Image webImage = buildWeb(42, 40);

    public int x;
    public int y;
    public int width;
    public int height;
    private int[] pixels;
    private Image image;
    private boolean dirty;

    public Obstacle(int x, int y, Image image) {
        this.x = x;
        this.y = y;
        // The size comes from the loaded image; the pixel copy and every index use it.
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.pixels = new int[this.width * this.height];
        // Copies the pixels, so holes never touch the shared source image.
        image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
        this.image = image;
    }

    /**
     * Hole sizes, indexed by blastSize: width and height.
     */
    private static final int[] BLAST_WIDTHS = {32, 64, 70, 44, 14, 22, 36};
    /**
     * Both tables have 7 entries, matching the rows 0..6 that blastSize returns.
     */
    private static final int[] BLAST_HEIGHTS = {28, 48, 60, 56, 14, 18, 32};

    /**
     * Width of the hole a shot of the given bullet kind blasts.
     */
    public static int blastWidth(byte type) {
        return BLAST_WIDTHS[blastSize(type)];
    }

    /**
     * Height of the hole a shot of the given bullet kind blasts.
     */
    public static int blastHeight(byte type) {
        return BLAST_HEIGHTS[blastSize(type)];
    }

    /**
     * The row of the hole-size tables for the given bullet kind.
     */
    private static int blastSize(byte type) {
        switch (type) {
            case 3:
            case 22:
                return 1;
            case 24:
                return 2;
            case 15:
                return 3;
            case 25:
                return 4;
            case 30:
                return 5;
            case 1:
            case 10:
            case 19:
            case 23:
            case 26:
            case 27:
            case 29:
                return 6;
            default:
                // Any kind not listed gets the 32 x 28 hole.
                return 0;
        }
    }

    /**
     * The ARGB pixel at (x, y) in the obstacle's own coordinates, which must lie inside it.
     */
    public int getPixel(int x, int y) {
        // No bounds check is made; an x past the edge reads a pixel of the next row.
        return this.pixels[y * this.width + x];
    }

    /**
     * Clears the blastWidth x blastHeight oval centred on the world point (x, y).
     */
    public void damage(int x, int y, byte type) {
        int rx = blastWidth(type) / 2;
        int ry = blastHeight(type) / 2;
        int cx = x - this.x;
        int cy = y - this.y;
        // The box is clamped to the obstacle, so a blast wholly outside gives left > right and
        // clears nothing.
        int left = Math.max(0, cx - rx);
        int right = Math.min(this.width - 1, cx + rx);
        int top = Math.max(0, cy - ry);
        int bottom = Math.min(this.height - 1, cy + ry);
        // The oval test (dx/rx)^2 + (dy/ry)^2 <= 1 is scaled by rx^2 ry^2 to stay in integers. The
        // largest hole (70 x 60) gives 35^2 * 30^2 = 1102500, well within int.
        int limit = rx * rx * ry * ry;
        for (int py = top; py <= bottom; py++) {
            int dy = py - cy;
            for (int px = left; px <= right; px++) {
                int dx = px - cx;
                if (dx * dx * ry * ry + dy * dy * rx * rx <= limit) {
                    this.pixels[py * this.width + px] = 0;
                    // This is set for every pixel inside the oval, even one already clear.
                    this.dirty = true;
                }
            }
        }
    }

    /**
     * Rebuilds the picture once after any number of holes in the same frame.
     */
    public void update() {
        if (this.dirty) {
            // createRGBImage copies the array, so later holes show only after the next rebuild.
            this.image = Image.createRGBImage(this.pixels, this.width, this.height, true);
            this.dirty = false;
        }
    }

    public void paint(Graphics g) {
        g.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Fills the oval inside w x h with one flat colour.
     */
    private static Image buildWeb(int w, int h) {
        int[] argb = new int[w * h];
        int cx = w / 2;
        int cy = h / 2;
        // With one pixel less of radius, the oval never touches the outer column or row.
        int rx = cx - 1;
        int ry = cy - 1;
        for (int py = 0; py < h; py++) {
            for (int px = 0; px < w; px++) {
                int dx = px - cx;
                int dy = py - cy;
                if (dx * dx * ry * ry + dy * dy * rx * rx <= rx * rx * ry * ry) {
                    // The alpha is nonzero, so the whole oval counts as solid.
                    argb[py * w + px] = 0x30FFFFFF;
                }
            }
        }
        return Image.createRGBImage(argb, w, h, true);
    }
}
