/*
 * Keeps the current battle map in static state. loadMap finds the map's bytes in mapData by tag,
 * reads its size, obstacle records and spawn points, then picks a MapEffect, surface flag, mapType
 * and surface height by map ID. After that, hitsObstacle tests a point against obstacle pixels,
 * splashAt makes water or ground splashes, hitAt damages obstacles and knocks units, and the
 * update and paint methods advance and draw obstacles and effect. mapData must be filled and
 * loadMap run first, as every other call reads what it sets.
 */
package selnoVo;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Effect;
import unnamed.ImageLoader;
import unnamed.MapEffect;

public final class Limits {
	public static int mapWidth, mapHeight;
	/**
	 * The loaded map's lower and right edges (its height and width): a fighter below bottom has
	 * fallen off, and the lock marker stops at right.
	 */
	public static int bottom, right;

	/**
	 * Shared by all instances; loadMap empties and refills it, and addObstacle appends to it.
	 */
	private static Vector obstacles = new Vector();
	/**
	 * Holds DataBlock entries that loadMap searches by tag.
	 */
	public static Vector mapData = new Vector();
	public static boolean hasSurface;
	/**
	 * 0 sends splashAt to the surfaceY branch, 1 to the groundY branch; it is also passed to
	 * paintLayer.
	 */
	private static byte mapType;
	private static MapEffect mapEffect;
	/**
	 * Scratch reference, overwritten on each loop pass of hitsObstacle and hitAt.
	 */
	private Obstacle currentObstacle;

	/**
	 * mapNames and mapFiles each hold 34 entries, the same count as the IDs 0 to 33 in loadMap's
	 * switch.
	 */
	public static String[] mapNames = {"Frozen Brigde", "Surviver", "Power Point", "Electric Wall", "Green Zone",
			"Green Points", "Circle Isle", "Rock Bay", "Float Island", "Bamboo Brigdes", "Coconut Palm Island",
			"Worm Island", "Steel Base", "Airport T210", "Electric Hall", "Ice Egde", "Ice Spot", "Frozen Cave",
			"Green Field", "Green Farm", "Tea Hill", "Garden of the Death", "Battle Field", "Zic zac zone", "Sand Hill",
			"Deadly Desert", "Sand Peak", "Hollow Hole", "Rolling Stone", "The Point", "Dead or Alive", "Sacrifire",
			"Lost temple", "The Castle"};

	public static String[] mapFiles = {"bangtuyet_caycaubang", "bangtuyet_songsot", "bencang_khunangluong",
			"bencang_nhamaydien", "bien_bainuoctrung", "bien_daoreu", "bien_daovongcung", "bien_daydangam",
			"bien_thuyentroi", "bobien_cautre", "bobien_daodua", "bobien_daogiun", "cancuthep_cancuthep",
			"cancuthep_sanbay", "cancuthep_trudien", "dinhnui_cheoleo", "dinhnui_choivoi", "dinhnui_hangtuyet",
			"dongco_baikhaithac", "dongco_dongco", "dongco_vachnui", "dongco_vucthamchet", "hoangmac_chientruong",
			"hoangmac_daouongluong", "hoangmac_doicat", "hoangmac_khusuplun", "hoangmac_momdatuthan",
			"rungchet_benduoihosau", "rungchet_hondat", "rungchet_khugiaotranh", "rungchet_songhoackhet",
			"thanhphoco_denhoang", "thanhphoco_daitethan", "thanhphoco_phaothanh"};

	public final void loadMap(final int mapID) {
		// Reset so that a map without a switch case does not inherit the previous map's effect,
		// nor a map with a surface without a mapType (map 19) the previous map's layer.
		hasSurface = false;
		mapEffect = null;
		mapType = 0;
		byte[] map = null;
		// The loop has no break, so with duplicate tags the last match wins; with no match map
		// stays null and the first read throws NullPointerException.
		for(int i = 0;  i < mapData.size(); i++) {
			final DataBlock block = (DataBlock) mapData.elementAt(i);
			if(block.tag == mapID) {
				map = block.data;
			}
		}

		// Held in Geometry.mapLoader only while obstacle images are read, then set back to null.
		Geometry.mapLoader = new ImageLoader("map/Thumbs.db");
		Hashtable objTemplates = new Hashtable();
		// Layout: width and height as big-endian 16-bit values, an obstacle count byte, 5-byte
		// obstacle records, a spawn count byte, then 4-byte spawn records.
		int offset = 0;
		mapWidth = Geometry.readUInt16(offset, map);
		offset += 2;
		mapHeight = Geometry.readUInt16(offset, map);
		offset += 2;
		bottom = mapHeight;
		right = mapWidth;
		// Read as a signed byte, so counts 0 to 127 work; a higher byte turns negative and
		// allocating objTypes throws.
		final byte objCount = map[offset++];
		if (obstacles.size() > 0) {
			obstacles.removeAllElements();
		}

		// Each obstacle record: 1 byte image id, 2 bytes x, 2 bytes y
		final int[] objTypes = new int[objCount];
		for (int i = 0; i < objCount; i++) {
			objTypes[i] = map[offset];
			// Images are cached by the id's decimal string, so obstacles sharing an id reuse one
			// loaded Image within this call.
			if(!objTemplates.containsKey(objTypes[i] + "")) {
				Image objImage = Geometry.mapLoader.load(objTypes[i] + ".png");
				objTemplates.put("" + objTypes[i], objImage);
				Obstacle obstacle;
                // Record 03 00 64 01 2C places image 3 at x 0x0064 = 100, y 0x012C = 300.
                obstacle = new Obstacle(Geometry.readUInt16(offset+1, map),
                			Geometry.readUInt16(offset+3, map), (Image) objTemplates.get(objTypes[i] + ""));
                obstacles.addElement(obstacle);
			} else {
                Obstacle obstacle = new Obstacle(Geometry.readUInt16(offset+1, map),
                			Geometry.readUInt16(offset+3, map), (Image) objTemplates.get(objTypes[i] + ""));
                obstacles.addElement(obstacle);
			}
			offset += 5;
		}
		Geometry.mapLoader = null;
		final short xInit[] = new short[map[offset]];
		final short yInit[] = new short[map[offset]];
		offset++;
		
		// Each spawn record is x then y, two big-endian bytes each; the short cast turns values
		// above 32767 negative.
		for(int i = 0; i < xInit.length; i++) {
			xInit[i] = (short) Geometry.readUInt16(offset, map);
			yInit[i] = (short) Geometry.readUInt16(offset + 2, map);
			("XInit= " + xInit[i] + " YInit=" + yInit[i]).toString();
			offset += 4;
		}
		
		// Needs MapEffect's two images already loaded; with mapHeight 600 and image heights 40 and
		// 60 this gives 537, and map 2 then adds 35 for 572.
		MapEffect.surfaceY = mapHeight -
				(MapEffect.upperImage.getHeight() + MapEffect.lowerImage.getHeight()) + 37;
		("MAPID= " + mapID).toString();
		// Each case picks the effect kind, its level and range, whether the map has a surface,
		// mapType, and a surface offset.
		switch (mapID) {
			case 0:
				mapEffect = new MapEffect((byte) 7);
				mapEffect.level = 110;
				break;
			case 1:
				mapEffect = new MapEffect((byte) 7);
				mapEffect.level = 110;
				break;
			case 2:
				mapEffect = new MapEffect((byte) 0);
				hasSurface = true;
				mapType = 0;
				MapEffect.surfaceY += 35;
				break;
			case 3:
				
				mapEffect = new MapEffect((byte) 0);
				hasSurface = true;
				mapType = 0;
				MapEffect.surfaceY += 35;
				break;
			case 4:
				mapEffect = new MapEffect((byte) 5);
				mapEffect.level = 120;
				hasSurface = true;
				mapType = 0;
				MapEffect.surfaceY += 35;
				break;
			case 5:
				mapEffect = new MapEffect((byte) 5);
				hasSurface = true;
				mapType = 0;
				mapEffect.level = 85;
				break;
			case 6:
				mapEffect = new MapEffect((byte) 1);
				hasSurface = true;
				mapType = 1;
				break;
			case 7:
				mapEffect = new MapEffect((byte) 5);
				hasSurface = true;
				mapType = 0;
				mapEffect.level = 70;
				MapEffect.surfaceY -= 15;
				break;
			case 8:
				mapEffect = new MapEffect((byte) 5);
				hasSurface = true;
				mapType = 0;
				mapEffect.level = 65;
				MapEffect.surfaceY -= 20;
				break;
			case 9:
				mapEffect = new MapEffect((byte) 0);
				hasSurface = true;
				mapType = 0;
				MapEffect.surfaceY -= 10;
				break;
			case 10:
				mapEffect = new MapEffect((byte) 0);
				hasSurface = true;
				mapType = 0;
				MapEffect.surfaceY -= 20;
				break;
			case 11:
				mapEffect = new MapEffect((byte) 0);
				hasSurface = true;
				mapType = 0;
				break;
			case 12:
				mapEffect = new MapEffect((byte) 6);
				mapEffect.level = 40;
				mapEffect.range = 130;
				break;
			case 13:
				mapEffect = new MapEffect((byte) 6);
				mapEffect.level = 45;
				mapEffect.range = 130;
				break;
			case 14:
				mapEffect = new MapEffect((byte) 6);
				mapEffect.level = 45;
				mapEffect.range = 130;
				break;
			case 15:
				mapEffect = new MapEffect((byte) 2);
				break;
			case 16:
				mapEffect = new MapEffect((byte) 2);
				break;
			case 17:
				mapEffect = new MapEffect((byte) 2);
				break;
			case 18:
				mapEffect = new MapEffect((byte) 4);
				mapEffect.level = 150;
				break;
			case 19:
				mapEffect = new MapEffect((byte) 4);
				mapEffect.level = 120;
				hasSurface = true;
				MapEffect.surfaceY += 38;
				break;
			case 20:
				mapEffect = new MapEffect((byte) 4);
				mapEffect.range = 160;
				mapEffect.level = 150;
				break;
			case 21:
				mapEffect = new MapEffect((byte) 4);
				mapEffect.level = 130;
				break;
			// Maps 22 to 26 share one setup: effect kind 1 and mapType 1, so splashes use groundY.
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
				mapEffect = new MapEffect((byte) 1);
				hasSurface = true;
				mapType = 1;
				break;
			case 27:
				mapEffect = new MapEffect((byte) 0);
				hasSurface = true;
				mapType = 0;
				MapEffect.surfaceY += 35;
				break;
			case 28:
				mapEffect = new MapEffect((byte) 0);
				hasSurface = true;
				mapType = 0;
				break;
			case 29:
				mapEffect = new MapEffect((byte) 0);
				hasSurface = true;
				mapType = 0;
				MapEffect.surfaceY -= 10;
				break;
			case 30:
				mapEffect = new MapEffect((byte) 0);
				hasSurface = true;
				mapType = 0;
				MapEffect.surfaceY += 35;
			break;
			// Maps 31 to 33 get effect kind 3 and no surface; an ID with no case keeps mapEffect
			// null, so the update and paint methods skip the effect.
			case 31:
			case 32:
			case 33:
			mapEffect = new MapEffect((byte) 3);
		}
	}

	public static void addObstacle(final Obstacle obstacle) {
		obstacles.addElement(obstacle);
	}

	/**
	 * A point hits only where it lies in an obstacle's bounds and that obstacle's pixel there is
	 * opaque: an obstacle at (100,200) sized 50x40 tests pixel (20,10) for point (120,210). The
	 * first such obstacle returns true.
	 */
	public final boolean hitsObstacle(final int x, final int y) {
		for (int i = 0; i < obstacles.size(); i++) {
			currentObstacle = (Obstacle) obstacles.elementAt(i);
			if (Geometry.pointInRect(
					x, y, currentObstacle.x, currentObstacle.y,
					currentObstacle.width, currentObstacle.height) &&
					
					Geometry.isOpaque(currentObstacle.getPixel(
							(x - (currentObstacle.x)),
							(y - currentObstacle.y)))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true once a splash is made, and also whenever the effect cap is reached, without
	 * looking at the position; false when the point is above the surface or the weapon is not 0 to
	 * 2.
	 */
	public static boolean splashAt(final int x, final int y, final byte weapon) {
	
		// Mode 2 allows at most 3 effects before the cap applies, mode 1 at most 6, and mode 0
		// none.
		if(GameScreen.mode != 0) {
			if(GameScreen.mode == 2) {
				if(GameScreen.effects.size() > 3) {
					return true;
				}
			} else if(GameScreen.mode == 1) {
				if(GameScreen.effects.size() > 6) {
					return true;
				}
			}
		}
		
		// Water splashes start 48 pixels below surfaceY; weapons 0, 1 and 2 make one, two and
		// three Effects.
		if(mapType == 0) {
			if(y >= MapEffect.surfaceY + 48) {
				switch(weapon) {
				case 0:
					new Effect(x, y, (byte) 2);
					return true;
				case 1:
					new Effect(x, y-5, (byte) 2);
					new Effect(x, y+6, (byte) 2);
					return true;
				case 2:
					new Effect(x, y-10, (byte) 2);
					new Effect(x+12, y, (byte) 2);
					new Effect(x-12, y, (byte) 2);
					return true;
				}
			}
		} else if(mapType == 1) {
			if(y >= MapEffect.groundY) {
				switch(weapon) {
				case 0:
					// Particles get an upward y speed, -11 to -10 here, and an x speed from -4 to
					// 3.
					GameScreen.widgets.spawn(x, y, Geometry.randomRange(-4, 4),
							Geometry.randomRange(-11, -9), (byte)6);
					return true;
				case 1:
					GameScreen.widgets.spawn(x, y, Geometry.randomRange(-4, 4),
							Geometry.randomRange(-14, -12), (byte)6);
					GameScreen.widgets.spawn(x, y, Geometry.randomRange(-6, 6),
							Geometry.randomRange(-11, -9), (byte)6);
					return true;
				case 2:
					GameScreen.widgets.spawn(x, y, Geometry.randomRange(-4, 4),
							Geometry.randomRange(-13, -11), (byte)6);
					GameScreen.widgets.spawn(x, y, Geometry.randomRange(-6, 6),
							Geometry.randomRange(-11, -9), (byte)6);
					GameScreen.widgets.spawn(x, y, Geometry.randomRange(-2, 2),
							Geometry.randomRange(-17, -15), (byte)6);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The blast is a blastWidth by blastHeight box centred on (x,y): w 40 and h 30 at (200,100)
	 * spans x 180 to 219 and y 85 to 114. Obstacles whose bounds overlap it get damage, and units
	 * whose position lies in it are knocked and set falling.
	 */
	public final void hitAt(final int x, final int y, final byte type) {
		final int w = Obstacle.blastWidth(type);
		final int h = Obstacle.blastHeight(type);
		for (int i = 0; i < obstacles.size(); i++) {
			currentObstacle = (Obstacle) obstacles.elementAt(i);
			if (Geometry.rectsOverlap(
					(x - w / 2), (y - h / 2), w, h,
					currentObstacle.x,
					currentObstacle.y,
					currentObstacle.width,
					currentObstacle.height)) {
				((Obstacle) obstacles.elementAt(i)).damage(x, y, type);
			}
		}

		for (int i = 0; i < UnitManager.units.length; i++) {
			if (UnitManager.units[i] != null) { 
			  if (Geometry.pointInRect(
						UnitManager.units[i].posX, UnitManager.units[i].posY,
						x - w / 2, y - h / 2, w, h)) {
					// Units in state 5, and every unit under a type 30 blast (the drill carves on
					// every tick of its path), skip the knockback, but are still made to fall and
					// marked displaced.
					if (UnitManager.units[i].state != 5 &&
							type != 30) {
						// Passes 2 when the blast centre is right of the unit, otherwise 0.
						UnitManager.units[i].hurt(x > UnitManager.units[i].posX ? 2 : 0);
					}
					UnitManager.units[i].onGround = false;
					UnitManager.units[i].falling = true;
					UnitManager.units[i].displaced = true;
				}
			}
		}
	}

	/**
	 * Updates the map effect first, then each obstacle, skipping null slots.
	 */
	public static void updateObstacles() {
		if (mapEffect != null) {
			mapEffect.update();
		}
		for (int i = 0; i < obstacles.size(); i++) {
			if (obstacles.elementAt(i) != null) {
				((Obstacle) obstacles.elementAt(i)).update();
			}
		}
	}

	public static void paintObstacles(final Graphics g) {
		for (int i = 0; i < obstacles.size(); i++) {
			if (obstacles.elementAt(i) != null) {
				((Obstacle) obstacles.elementAt(i)).paint(g);
			}
		}
	}
	
	/**
	 * Like paintFrontLayer, does nothing when the map has no effect.
	 */
	public static void paintBackdrop(final Graphics g) {
		if (mapEffect != null) {
			mapEffect.paint(g);
		}
	}

	public static void paintFrontLayer(final Graphics g) {
		if (mapEffect != null) {
			mapEffect.paintLayer(mapType, g);
		}
	}
}
