package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import selnoVo.Geometry;

/**
 * The map's scenery. paint draws the sky and a background band of scenery standing on the surface
 * line (surfaceY + 48), up to level pixels tall (the sea: its horizon level pixels above surfaceY),
 * with a feature every range pixels; paintLayer draws the water or sand layer in
 * front. Kinds: 0 water (harbour, coast, dead forest), 1 sand (desert), 2 snowy peak, 3 old city,
 * 4 grassland, 5 sea, 6 steel base, 7 ice city.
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
    private static Image sandUpperImage;
    private static Image sandLowerImage;
    private static final int TILE = 48;

    public int level = 80;
    public int range = 120;
    private byte kind;
    private int tick;

    static {
        upperImage = buildUpper(false);
        lowerImage = buildLower(false);
        sandUpperImage = buildUpper(true);
        sandLowerImage = buildLower(true);
    }

    public MapEffect(byte kind) {
        this.kind = kind;
    }

    public void update() {
        this.tick++;
        groundY = surfaceY + 48;
    }

    /**
     * Sky over the whole view, then the scenery band and, on the snowy maps, falling snow.
     */
    public void paint(Graphics g) {
        int left = g.getClipX();
        int top = g.getClipY();
        int width = g.getClipWidth();
        int height = g.getClipHeight();
        int skyTop;
        int skyBottom;
        int shape;
        switch (this.kind) {
            case 0:
                skyTop = 0x5AA8E0;
                skyBottom = 0xCDEBFA;
                shape = 0x3E7060;
                break;
            case 1:
                skyTop = 0xF0B860;
                skyBottom = 0xFCE8B0;
                shape = 0xD09850;
                break;
            case 2:
                skyTop = 0x7EA8D8;
                skyBottom = 0xE8F0F8;
                shape = 0x8090B0;
                break;
            case 3:
                skyTop = 0x503C78;
                skyBottom = 0xF0A070;
                shape = 0x503848;
                break;
            case 4:
                skyTop = 0x3C9CE8;
                skyBottom = 0xC8ECFF;
                shape = 0x58A040;
                break;
            case 5:
                skyTop = 0x3890E0;
                skyBottom = 0xD8F0FF;
                shape = 0x2870B8;
                break;
            case 6:
                skyTop = 0x607080;
                skyBottom = 0xB8C0C8;
                shape = 0x48505C;
                break;
            default:
                skyTop = 0x98D0F0;
                skyBottom = 0xF0FAFF;
                shape = 0xA8D8F0;
                break;
        }
        for (int i = 0; i < 8; i++) {
            g.setColor(mix(skyTop, skyBottom, i, 7));
            g.fillRect(left, top + height * i / 8, width, height * (i + 1) / 8 - height * i / 8);
        }

        int horizon = surfaceY - this.level;
        // The surface line: the sea's waves reach it, the features stand on it, plain ground below.
        int base = surfaceY + 48;
        g.setColor(shape);
        if (this.kind == 5) {
            // Open sea from the horizon down, with light wave lines drifting sideways.
            g.fillRect(left, horizon, width, top + height - horizon);
            g.setColor(0x90C8F0);
            for (int wy = horizon + 6; wy < base; wy += 12) {
                int shift = (this.tick + wy) % 24;
                for (int wx = left - left % 24 - 24 + shift; wx < left + width; wx += 24) {
                    g.drawLine(wx, wy, wx + 8, wy);
                }
            }
            return;
        }
        g.fillRect(left, base, width, top + height - base);
        for (int i = left / this.range - 1; i <= (left + width) / this.range + 1; i++) {
            int seed = (i * 7919) & 0x7FFFFFFF;
            int fx = i * this.range + seed % (this.range / 2);
            int fw = this.range * 2 / 3 + seed % (this.range / 3 + 1);
            int fh = this.level * (60 + seed % 41) / 100;
            switch (this.kind) {
                case 2:
                    // Mountains with snow caps.
                    g.setColor(shape);
                    g.fillTriangle(fx, base, fx + fw / 2, base - fh, fx + fw, base);
                    g.setColor(0xFFFFFF);
                    g.fillTriangle(fx + fw / 2 - fw / 8, base - fh + fh / 4, fx + fw / 2, base - fh,
                            fx + fw / 2 + fw / 8, base - fh + fh / 4);
                    break;
                case 3:
                    // Ruined walls with battlements.
                    g.setColor(shape);
                    g.fillRect(fx, base - fh, fw / 2, fh);
                    for (int b = 0; b < fw / 2 - 4; b += 8) {
                        g.fillRect(fx + b, base - fh - 5, 4, 5);
                    }
                    break;
                case 6:
                    // Steel towers with a blinking red light on top.
                    g.setColor(shape);
                    g.fillRect(fx, base - fh, fw / 4, fh);
                    g.fillRect(fx + fw / 3, base - fh / 2, fw / 4, fh / 2);
                    if (((this.tick / 8 + i) & 1) == 0) {
                        g.setColor(0xFF2020);
                        g.fillRect(fx + fw / 8 - 1, base - fh - 3, 3, 3);
                    }
                    break;
                case 7:
                    // Ice towers with pointed roofs.
                    g.setColor(shape);
                    g.fillRect(fx, base - fh, fw / 3, fh);
                    g.setColor(0xE8F8FF);
                    g.fillTriangle(fx - 3, base - fh, fx + fw / 6, base - fh - fw / 4, fx + fw / 3 + 3, base - fh);
                    break;
                default:
                    // Rounded hills, dunes or tree lines.
                    g.setColor(shape);
                    g.fillArc(fx, base - fh, fw, fh * 2, 0, 180);
                    break;
            }
        }
        if (this.kind == 2 || this.kind == 7) {
            // Snow falls through the view, so it does not scroll with the map.
            g.setColor(0xFFFFFF);
            for (int i = 0; i < 30; i++) {
                int sx = left + (i * 71 + (this.tick / 3) * ((i & 1) == 0 ? 1 : -1) % width + width) % width;
                int sy = top + (i * 97 + this.tick * (1 + i % 3)) % height;
                g.fillRect(sx, sy, 2, 2);
            }
        }
    }

    /**
     * The front layer across the view: mapType 0 water (its waves drift), 1 sand. lowerImage is
     * repeated downward to the bottom of the view.
     */
    public void paintLayer(byte mapType, Graphics g) {
        Image upper = mapType == 1 ? sandUpperImage : upperImage;
        Image lower = mapType == 1 ? sandLowerImage : lowerImage;
        int left = g.getClipX();
        int right = left + g.getClipWidth();
        int bottom = g.getClipY() + g.getClipHeight();
        int shift = mapType == 1 ? 0 : this.tick % TILE;
        int first = left - ((left + shift) % TILE + TILE) % TILE;
        for (int tx = first; tx < right; tx += TILE) {
            g.drawImage(upper, tx, surfaceY, Graphics.TOP | Graphics.LEFT);
            for (int ty = surfaceY + upper.getHeight(); ty < bottom; ty += lower.getHeight()) {
                g.drawImage(lower, tx, ty, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Colour step i of steps between a and b.
     */
    private static int mix(int a, int b, int i, int steps) {
        int r = ((a >> 16) & 255) + (((b >> 16) & 255) - ((a >> 16) & 255)) * i / steps;
        int gr = ((a >> 8) & 255) + (((b >> 8) & 255) - ((a >> 8) & 255)) * i / steps;
        int bl = (a & 255) + ((b & 255) - (a & 255)) * i / steps;
        return (r << 16) | (gr << 8) | bl;
    }

    /**
     * 48x56: clear above a wavy surface line at rows 41-47, a light edge, then water (half
     * transparent) or sand.
     */
    private static Image buildUpper(boolean sand) {
        int h = 56;
        int[] argb = new int[TILE * h];
        for (int px = 0; px < TILE; px++) {
            int line = 44 + Geometry.sin(px * 360 / TILE) * 3 / 1024;
            for (int py = line; py < h; py++) {
                int c;
                if (py < line + 2) {
                    c = sand ? 0xFFF4DC98 : 0xE0F0FAFF;
                } else if (sand) {
                    c = ((px * 7 + py * 13) % 11 == 0) ? 0xFFB88C48 : 0xFFE0B868;
                } else {
                    c = 0x9C2F8FD8;
                }
                argb[py * TILE + px] = c;
            }
        }
        return Image.createRGBImage(argb, TILE, h, true);
    }

    /**
     * 48x64 of water growing deeper and less transparent, or of darkening sand.
     */
    private static Image buildLower(boolean sand) {
        int h = 64;
        int[] argb = new int[TILE * h];
        for (int py = 0; py < h; py++) {
            for (int px = 0; px < TILE; px++) {
                int c;
                if (sand) {
                    c = ((px * 7 + py * 13) % 11 == 0) ? 0xFFA07838 : 0xFF000000 | mix(0xE0B868, 0xC09050, py, h);
                } else {
                    c = (0xA0 + py) << 24 | mix(0x2F8FD8, 0x1858A0, py, h);
                }
                argb[py * TILE + px] = c;
            }
        }
        return Image.createRGBImage(argb, TILE, h, true);
    }
}
