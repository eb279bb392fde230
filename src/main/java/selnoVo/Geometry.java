/*
 * Whole-degree trigonometry in fixed point scaled by 1024: sin and cos fold any angle onto the
 * 0..90 table, and angleOf turns a vector back into an angle through the tangent table. Also holds
 * helpers for random numbers, image loading, point and rectangle tests, alpha checks and
 * big-endian reads. All state is static and shared; the random source and icons are made at class
 * load. buildTanTable must run before cos or angleOf, because only it fills the tables they read.
 */
package selnoVo;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class Geometry {
	public static Random random;
	public static Image menuIcon;
	public static Image camIcon;
	public static unnamed.ImageLoader mapLoader;

	// Sine of 0..90 degrees, scaled by 1024
	private static short[] sinTable = {
// 0              1            2             3             4
			0,             18,          36,           54,           71,
// 5              6            7             8             9
			89,            107,         125,          143,          160,
// 10             11           12            13            14
			178,    195,   213,    230,  248,
// 15             16           17            18            19
			265,   282,   299,    316,  333,
// 20             21           22            23            24
			350,   367,   384,    400,  416,
// 25             26           27            28            29
			433,   449,   465,    481,  496,
// 30             31           32            33            34
			512,   527,   543,    558,  573,
// 35             36           37            38            39
			587,   602,   616,    630,  644,
// 40             41           42            43            44
			658,   672,   685,    698,  711,
// 45             46           47            48            49
			724,   737,   749,    761,  773,
// 50             51           52            53            54
			784,   796,   807,    818,  828,
// 55             56           57            58            59
			839,   849,   859,    868,  878,
// 60             61           62            63            64
			887,   896,   904,    912,  920,
// 65             66           67            68            69
			928,   935,   943,    949,  956,
// 70             71           72            73            74
			962,   968,   974,    979,  984,
// 75             76           77            78            79
			989,   994,   998,    1002, 1005,
// 80             81           82            83            84
			1008,  1011,  1014,   1016, 1018,
// 85             86           87            88            89
			1020,  1022,  1023,   1023, 1024,
// 90           
			1024
	};

	/**
	 * Null until buildTanTable runs, so cos or angleOf called earlier throw NullPointerException.
	 */
	private static short[] cosTable;
	private static int[] tanTable;

	/**
	 * Returns null instead of throwing when the image cannot be created, so callers must check the
	 * result.
	 */
	public final static Image loadImage(final String path) {
		Image img = null;
		try {
			img = Image.createImage(path);
		} catch (final Exception e) {
		}
		if (img == null) {
			System.out.println("Load image '" + path + "': ERROR!!!");
		}
		return img;
	}

	/**
	 * cosTable[i] is sinTable[90 - i], and tanTable[i] is sin*1024/cos: i=45 gives 724*1024/724 =
	 * 1024, and i=90 holds Integer.MAX_VALUE because its cosine is 0.
	 */
	public static void buildTanTable() {
		cosTable = new short[91];
		tanTable = new int[91];
		for (int i = 0; i <= 90; i++) {
			cosTable[i] = sinTable[90 - i];
			if (cosTable[i] == 0) {
				tanTable[i] = Integer.MAX_VALUE;
			} else {
				tanTable[i] = (sinTable[i] << 10) / cosTable[i];
			}
		}
	}

	static {
		// If menuIcon fails, the IOException skips camIcon too, so both stay null.
		random = new Random();
		try {
			menuIcon = Image.createImage("/iconmenu.png");
			camIcon = Image.createImage("/iconcam.png");
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Folds by quadrant: sin(135) = sinTable[45] = 724, and sin(300) = -sinTable[60] = -887.
	 */
	public static final int sin(int angle) {
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < 90) {
			return sinTable[angle];
		}
		if (angle >= 90 && angle < 180) {
			return sinTable[180 - angle];
		}
		if (angle >= 180 && angle < 270) {
			return -sinTable[angle - 180];
		}
		return -sinTable[360 - angle];
	}

	/**
	 * cos(120) = -cosTable[60] = -512.
	 */
	public static final int cos(int angle) {
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < 90) {
			return cosTable[angle];
		}
		if (angle >= 90 && angle < 180) {
			return -cosTable[180 - angle];
		}
		if (angle >= 180 && angle < 270) {
			return -cosTable[angle - 180];
		}
		return cosTable[360 - angle];
	}

	/**
	 * Takes the first a with tanTable[a] >= |y*1024/x|, always found by 90 since tanTable[90] is
	 * MAX_VALUE, then moves it to x and y's quadrant: (10,10) gives 45, (-10,10) gives 135. With x
	 * 0, y above 0 gives 90 and anything else, (0,0) included, gives 270.
	 */
	public static final int angleOf(final int x, final int y) {
		int angle = 0;
		if (x != 0) {
			final int t = Math.abs((y << 10) / x);
			for (int a = 0; a <= 90; a++) {
				if (tanTable[a] >= t) {
					angle = a;
					break;
				}
			}
			if (y >= 0 && x < 0) {
				angle = 180 - angle;
			}
			if (y < 0 && x < 0) {
				angle += 180;
			}
			if (y < 0 && x >= 0) {
				angle = 360 - angle;
			}
		} else {
			if (y > 0) {
				angle = 90;
			} else {
				angle = 270;
			}
		}
		return angle;
	}

	/**
	 * Wraps only once, so inputs from -360 to 719 land in 0..359.
	 */
	public final static int normalizeAngle(int angle) {
		if (angle >= 360) {
			angle -= 360;
		}
		if (angle < 0) {
			angle += 360;
		}
		return angle;
	}

	/**
	 * Returns a to b - 1; b must exceed a, since Random.nextInt throws for a bound of zero or
	 * less.
	 */
	public static int randomRange(final int a, final int b) {
		return a + random.nextInt(b - a);
	}

	/**
	 * nextInt() may be negative, so results run from -(max - 1) to max - 1.
	 */
	public static int randomInt(final int max) {
		return random.nextInt() % max;
	}

	/**
	 * True when the alpha byte of an ARGB colour is non-zero.
	 */
	public static boolean isOpaque(final int color) {
		return (color >> 24 != 0);
	}

	/**
	 * Half-open: x1 + w and y1 + h lie outside.
	 */
	public static boolean pointInRect(
			final int x, final int y, final int x1, final int y1, final int w,
			final int h) {
		return (x >= x1 && x < x1 + w && y >= y1 && y < y1 + h);
	}

	/**
	 * Edges are inclusive, so rectangles that only touch count as overlapping.
	 */
	public static boolean rectsOverlap(final int x, final int y, final int w, final int h, final int x1, final int y1, final int w1, final int h1) {
		return !(x + w < x1 || x > x1 + w1 || y + h < y1 || y > y1 + h1);
	}

	/**
	 * Big-endian unsigned value, 0 to 65535.
	 */
	public static final int readUInt16(final int idx, final byte[] bytes) {
		return (bytes[idx] & 255) << 8 | (bytes[idx + 1] & 255);
	}
}
