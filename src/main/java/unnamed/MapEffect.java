package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map's backdrop and front layer, drawn as blank placeholders: paint fills the view with one
 * flat sky colour, and paintLayer tiles the upper and lower images (one flat colour, clear above
 * the surface line) in front. level and range are set by Limits but not drawn.
 */
public final class MapEffect {
    /**
     * Top of the front layer: upperImage is drawn here and lowerImage right below it. The water
     * or sand surface line runs about 44 px lower.
     */
    public static int surfaceY;
    /**
     * The sand surface: shots below it throw up sand.
     */
    public static int groundY;
    public static Image upperImage;
    public static Image lowerImage;
    private static final int TILE = 48;

    public int level = 80;
    public int range = 120;

    static {
        // upperImage is 48x56, clear above row 44 and one flat colour below; lowerImage is 48x64
        // of that colour.
        int[] argb = new int[TILE * 64];
        for (int i = 0; i < argb.length; i++) {
            // Alpha 0x9C, so the front layer is partly see-through.
            argb[i] = 0x9C2F8FD8;
        }
        lowerImage = Image.createRGBImage(argb, TILE, 64, true);
        // Reuses the array with its first 44 rows cleared; only 56 of its 64 rows go into
        // upperImage.
        for (int i = 0; i < TILE * 44; i++) {
            argb[i] = 0;
        }
        upperImage = Image.createRGBImage(argb, TILE, 56, true);
    }

    public MapEffect(byte kind) {
    }

    public void update() {
        // The sand line is 48 px below surfaceY, recomputed on every update to follow it.
        groundY = surfaceY + 48;
    }

    /**
     * One flat sky colour over the whole view.
     */
    public void paint(Graphics g) {
        g.setColor(0x98D0F0);
        // Fills the clip rectangle, so only the area being repainted is covered.
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }

    /**
     * The front layer across the view, the same for mapType 0 (water) and 1 (sand): upperImage at
     * surfaceY, then lowerImage repeated downward to the bottom of the view.
     */
    public void paintLayer(byte mapType, Graphics g) {
        int left = g.getClipX();
        int right = left + g.getClipWidth();
        int bottom = g.getClipY() + g.getClipHeight();
        // Rounds left down to a tile edge even when negative: -5 gives -48, 50 gives 48.
        int first = left - (left % TILE + TILE) % TILE;
        for (int tx = first; tx < right; tx += TILE) {
            g.drawImage(upperImage, tx, surfaceY, Graphics.TOP | Graphics.LEFT);
            // Begins under upperImage's 56 rows and repeats 64-row tiles until past the clip
            // bottom.
            for (int ty = surfaceY + upperImage.getHeight(); ty < bottom;
                    ty += lowerImage.getHeight()) {
                g.drawImage(lowerImage, tx, ty, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
