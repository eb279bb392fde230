/*
 * Models one projectile that follows precomputed screen paths, one point per tick. The constructor
 * picks a sprite or static image and a set of behaviour flags from kind. update() then walks
 * pathX/pathY, handles the path end (unit hits and explosion), runs the per-kind timers, animation
 * and trail spawning, and reports removal once the bullet leaves the map. explode() applies the
 * per-kind result, mostly through BulletSpawner, GameScreen.map and GameScreen.widgets, and
 * reports removal for every kind but 15. Images are shared statics loaded once, and most state it
 * reads or writes is static on BulletSpawner, GameScreen and UnitManager.
 */
package selnoVo;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Effect;
import unnamed.Effect2;
import unnamed.ImageLoader;
import unnamed.Sound;
import unnamed.SpriteAnimator;

// item vũ khí
public final class Bullet {
   /**
    * Current centre position. update() reloads it from the path each tick, and both draw() and the
    * hit test treat it as the centre.
    */
   private int x;
   private int y; // tọa độ item
   /**
    * Assigned only when the bullet leaves the map, right before onBulletRemoved is called with
    * them.
    */
   private int lastX;
   private int lastY; // tọa độ cuối cùng
   /**
    * The two points where kind 14 spawns its trail, recomputed every tick from x, y, the aim angle
    * and orbitOffset.
    */
   private int trailX1;
   private int trailX2;
   private int trailY1;
   private int trailY2; // tọa độ khi xoay
   /**
    * Hit box size, centred on x/y: the sprite frame size, else the static image size, else 2 x 2.
    */
   private int width;
   private int height; // kích thước
   /**
    * Set only by kind 28 at the path end; it starts that kind's 20-tick countdown in update().
    */
   private boolean reachedEnd;
   /**
    * Bullet type; kinds 0..30 have cases in the constructor and select the per-kind branches in
    * update() and explode().
    */
   byte kind;
   /**
    * Shooter's index into UnitManager.units; it is passed on at removal, and kind 5 moves that
    * unit.
    */
   private byte ownerIndex;
   /**
    * Current index into pathX/pathY; it stops at the last index and stays there.
    */
   public int pathIndex;
   /**
    * Both arrays must have the same length and at least one element, since pathX.length - 1 is
    * used as an index.
    */
   public short[] pathX;
   public short[] pathY;
   /**
    * Transform passed to drawFrame; mirrorsBySide sets it to 0 or 2 each tick, and other kinds
    * keep 0.
    */
   private int facing;
   private boolean turnsWithPath;
   private boolean mirrorsBySide; // xoay qua lại
   private Image staticImage; // ảnh tĩnh
   private SpriteAnimator sprite; // quản lý ảnh
   private int frameIndex; // frame
   /**
    * Counts spawnTrail calls so a puff appears every fourth tick. Smoke and sparks share it, but
    * no kind sets both.
    */
   private int trailTimer;
   private boolean emitsSmoke;
   private boolean emitsSparks;
   private boolean animatesForward;
   private boolean isOrbiting;
   private boolean animatesBackward;
   /**
    * Latches once Limits.splashAt reports a splash, so each bullet splashes at most once.
    */
   private boolean splashed;
   /**
    * Kind 15 only: when set, explode() runs on this tick.
    */
   private boolean strikePending;
   /**
    * False only for kind 15, which switches on its fuse countdown in update() and its beam in
    * draw().
    */
   private boolean passesThrough;
   private boolean trailsEveryTick;
   /**
    * Kind 17: set when it splits at splitTick, so explode() also calls splitHammers.
    */
   private boolean hasSplit;
   /**
    * Kind 26: set at the path end when score is not 1, so explode() calls BulletSpawner.fire.
    */
   private boolean releasesRockets;
   private static Image missileImage;
   private static Image stoneImage;
   private static Image electricImage;
   static Image bombImage;
   private static Image specialBulletImage;
   private static Image rangcuaImage;
   private static Image grenadeImage;
   private static Image webImage;
   private static Image chuoiImage;
   private static Image rocketImage;
   private static Image rocket2Image;
   private static Image gaBullImage;
   private static Image trungvangImage;
   private static Image boomerangImage;
   private static Image chuotBullImage;
   private static Image thienthachImage;
   private static Image hammerImage;
   private static Image missile13Image;
   private static Image khoangImage;
   private static Image daodatImage;
   private static Image saobangImage;
   
   static Image gunIconImage; // icon
   /**
    * Used only inside the static initializer and set to null at its end.
    */
   private static ImageLoader itemSheet; // ảnh item vũ khí

   /**
    * Scratch values: the top-left corner of the unit box tested in the current loop step.
    */
   private int unitBoxX;
   private int unitBoxY;
   /**
    * Kind 14 orbit state: the direction of travel, the current offset in px, a 3-tick counter for
    * flips, and the step per tick.
    */
   private boolean orbitDirection;
   private int orbitOffset;
   private int orbitTick;
   private int orbitSpeed;
   /**
    * Shared tick counter. Kinds 17 and 19 compare it with splitTick, 28 counts its wait after the
    * path end, and 25 and 30 also count with it.
    */
   private int lifeTimer;

   /**
    * Kind 15 fuse ticks, counted only while passesThrough is false.
    */
   private int fuseTimer;

   static {
      // Runs once when the class loads, so every bullet shares these images. The loader is
      // assigned inside this first statement and reused for the rest.
      missileImage = (itemSheet = new ImageLoader("/item/item")).load("missile.png");
      stoneImage = itemSheet.load("stone.png");
      electricImage = itemSheet.load("electric.png");
      bombImage = itemSheet.load("bomb.png");
      specialBulletImage = itemSheet.load("specialbullet.png");
      rangcuaImage = itemSheet.load("rangcuaBull.png");
      grenadeImage = itemSheet.load("grenade.png");
      webImage = itemSheet.load("web.png");
      chuoiImage = itemSheet.load("chuoi.png");
      gaBullImage = itemSheet.load("gaBull.png");
      rocketImage = itemSheet.load("rocket.png");
      rocket2Image = itemSheet.load("rocket2.png");
      trungvangImage = itemSheet.load("trungvang.png");
      boomerangImage = itemSheet.load("boomerang.png");
      chuotBullImage = itemSheet.load("chuotBull.png");
      thienthachImage = itemSheet.load("thienthach.png");
      hammerImage = itemSheet.load("hammer.png");
      missile13Image = itemSheet.load("13Missile.png");
      khoangImage = itemSheet.load("khoang.png");
      daodatImage = itemSheet.load("daodat.png");
      saobangImage = itemSheet.load("saobang.png");
      gunIconImage = itemSheet.load("gunIcon.png");
      // The loader is dropped once everything is loaded; the images stay referenced by the static
      // fields.
      itemSheet = null;
      // levelData has no initializer of its own, so this null is the value it holds when class
      // loading finishes.
      levelData = null;
   }

   public static byte[] levelData;

   /**
    * pathX and pathY are kept by reference, not copied. The fields are reset before the switch, so
    * each kind sets only what differs.
    */
   public Bullet(byte kind, short[] pathX, short[] pathY, byte ownerIndex) {
      this.pathIndex = 0;
      this.orbitDirection = false;
      this.orbitOffset = 0;
      this.orbitTick = 0;
      this.orbitSpeed = 4;
      this.lifeTimer = 0;
      this.reachedEnd = false;
      this.facing = 0;
      this.turnsWithPath = false;
      this.mirrorsBySide = false;
      this.staticImage = null;
      this.sprite = null;
      this.frameIndex = 0;
      this.trailTimer = 0;
      this.emitsSmoke = false;
      this.emitsSparks = false;
      this.animatesForward = false;
      this.isOrbiting = false;
      this.animatesBackward = false;
      this.strikePending = false;
      this.passesThrough = true; // xuyen qua
      this.trailsEveryTick = false;
      this.releasesRockets = false;
      this.hasSplit = false;

      // Must be stored before the switch, because chooseFrameDirection() reads the path's last x.
      this.pathX = pathX; // tọa độ của item từng frame
      this.pathY = pathY;
      this.kind = kind; // loại item
      this.ownerIndex = ownerIndex; // ai bắn
      // Kinds not listed get no image and the default flags. animatesForward makes update() step
      // frames forward each tick; animatesBackward steps them backward.
      switch (this.kind) {
      case 0:
         this.staticImage = stoneImage;
         this.emitsSmoke = true;
         break; // đá dộng
      case 1:
         this.sprite = new SpriteAnimator(missileImage, 12, 12); // ảnh, rộng, cao
         this.turnsWithPath = true;
         this.emitsSmoke = true;
         break;
      case 2:
         this.sprite = new SpriteAnimator(electricImage, 16, 16);
         this.animatesForward = true;
         break;// Electric
      case 3:
         this.sprite = new SpriteAnimator(bombImage, 24, 24);
         this.animatesForward = true;
         this.emitsSparks = true;
         break; // Bomb
      case 4:
         this.sprite = new SpriteAnimator(specialBulletImage, 32, 32);
         this.emitsSmoke = true;
         this.animatesForward = true;
         break; // Bullet Special
      case 16:
         this.sprite = new SpriteAnimator(specialBulletImage, 32, 32);
         this.emitsSmoke = true;
         this.animatesForward = true;
         break;
      case 5:
         this.sprite = new SpriteAnimator(specialBulletImage, 32, 32);
         this.emitsSmoke = true;
         break;
      case 19:
         this.sprite = new SpriteAnimator(gaBullImage, 20, 20); // Ga bom
         this.turnsWithPath = true;
         break;
      case 6:
         this.sprite = new SpriteAnimator(rangcuaImage, 12, 12); // Rang cua
         this.chooseFrameDirection();
         this.emitsSparks = true;
         break;
      case 21:
         this.sprite = new SpriteAnimator(boomerangImage, 16, 16);
         this.animatesForward = true;
         break;
      case 7:
         this.sprite = new SpriteAnimator(grenadeImage, 16, 16); // Grenade
         this.chooseFrameDirection();
         this.emitsSmoke = true;
         break;
      case 8:
         this.sprite = new SpriteAnimator(webImage, 12, 12);
         this.chooseFrameDirection();
         this.emitsSmoke = true;
         break;
      case 9:
         this.sprite = new SpriteAnimator(chuoiImage, 14, 14);
         this.chooseFrameDirection();
         break;
      case 10:
         this.sprite = new SpriteAnimator(rocketImage, 12, 12); // Rocket
         this.turnsWithPath = true;
         this.emitsSparks = true;
         break;
      case 11:
         this.sprite = new SpriteAnimator(rangcuaImage, 12, 12); // Rang cua
         this.chooseFrameDirection();
         this.emitsSparks = true;
         break;
      case 22:
         this.sprite = new SpriteAnimator(chuotBullImage, 25, 13); // Chuot Bom
         this.animatesForward = true;
         this.mirrorsBySide = true;
         break;
      case 12:
         this.sprite = new SpriteAnimator(rangcuaImage, 12, 12); // Rang cua
         this.chooseFrameDirection();
         this.emitsSparks = true;
         break;
      case 23:
         this.sprite = new SpriteAnimator(saobangImage, 15, 15); // Sao bang
         this.animatesForward = true;
         this.turnsWithPath = true;
         break;
      case 24:
         this.sprite = new SpriteAnimator(thienthachImage, 27, 28); // Thien thach
         this.animatesForward = true;
         break;
      case 18:
         this.sprite = new SpriteAnimator(hammerImage, 20, 20);
         this.animatesForward = true;
         this.mirrorsBySide = true;
         break;
      case 17:
         this.sprite = new SpriteAnimator(hammerImage, 20, 20);
         this.animatesForward = true;
         this.mirrorsBySide = true;
         break;
      case 13:
         this.trailsEveryTick = true;
         break;
      case 20:
         this.sprite = new SpriteAnimator(trungvangImage, 12, 11); // trung vang
         this.animatesForward = true;
         break;
      case 25:
         this.sprite = new SpriteAnimator(daodatImage, 16, 16); // Dao dat
         this.animatesForward = true;
         break;
      case 26:
         this.sprite = new SpriteAnimator(rocket2Image, 15, 15); // Ten lua
         this.turnsWithPath = true;
         break;
      case 27:
         this.sprite = new SpriteAnimator(rocket2Image, 15, 15);
         this.turnsWithPath = true;
         break;
      case 29:
         this.sprite = new SpriteAnimator(rocket2Image, 15, 15);
         this.turnsWithPath = true;
         break;
      case 28:
         this.sprite = new SpriteAnimator(missile13Image, 23, 23); // missile13
         // Kind 28 steps no frame until it reaches the path end.
         this.animatesForward = false;
         break;
      case 14:
         this.isOrbiting = true;
         break;
      case 15:
         this.strikePending = true;
         this.passesThrough = false;
         break;
      case 30:
         this.sprite = new SpriteAnimator(khoangImage, 32, 32);
         this.animatesForward = true;
         break;// Khoang
      }

      // For example, kind 22 gets 25 x 13, while kinds 13, 14 and 15 have neither sprite nor image
      // and get 2 x 2.
      if (this.sprite != null) {
         this.width = this.sprite.frameWidth;
         this.height = this.sprite.frameHeight;
      } else if (this.staticImage != null) {
         this.width = this.staticImage.getWidth();
         this.height = this.staticImage.getHeight();
      } else {
         this.width = 2;
         this.height = 2;
      }
   }

   /**
    * Maps a code 0..8 to a bullet kind; for example, code 3 gives kind 9 and code 8 gives kind 17.
    * Any other code, negatives included, gives kind 0.
    */
   public static byte kindForCode(byte code) {
      switch (code) {
      case 0:
         return 0;
      case 1:
         return 1;
      case 2:
         return 2;
      case 3:
         return 9;
      case 4:
         return 10;
      case 5:
         return 11;
      case 6:
         return 19;
      case 7:
         return 21;
      case 8:
         return 17;
      default:
         return 0;
      }
   }

   /**
    * Chooses forward frames when this bullet lands right of the selected unit's posX, and reverse
    * frames otherwise. It runs in the constructor, before x is set, so it reads the path's end.
    */
   private void chooseFrameDirection() {
      int targetX = UnitManager.getSelected().posX;

      if (this.pathX[this.pathX.length - 1] > targetX) {
         this.animatesForward = true;
      } else {
         this.animatesBackward = true;
      }
   }

   /**
    * Advances one tick. The order is: path end and unit hits first (a hit returns before the
    * bullet moves), then split timers, the move, per-kind effects, turning, animation and trails,
    * the kind 15 fuse, the splash, and last the off-map removal.
    */
   public final void update() {
      // Incremented before use, so the first tick moves to element 1 and element 0 is never copied
      // into x/y.
      this.pathIndex++;
      // KẾT THÚC ĐƯỜNG ĐI.
      if (this.pathIndex > this.pathX.length - 1) {
         // Clamping keeps the index valid, so every later tick runs this end block again.
         this.pathIndex = this.pathX.length - 1;
         // Kind 28 does not explode here; it waits 20 ticks (see below). Kind 26 arms its rocket
         // release and sets the spawner's missileCount to 5 unless score is 1: its own removal plus
         // the 4 rockets it releases.
         if (this.kind != 28) {
            if (this.kind == 26) {
               if (BulletSpawner.score != 1) {
                  this.releasesRockets = true;
                  GameScreen.bulletSpawner.missileCount = 5;
               } else {
                  GameScreen.bulletSpawner.missileCount = 1;
               }
            }
            this.explode();
         }
         if (this.kind == 28) {
            this.reachedEnd = true;
            this.animatesForward = true;
         }
         // XẢY RA VA CHẠM...
         if (this.kind != 6 && this.kind != 5 && this.kind != 22
               && this.kind != 30) {
            // A unit's hit box is 24 x 24, with its corner 12 px left of and 24 px above
            // posX/posY. unitBoxX/unitBoxY hold that corner. The first hit returns, so the
            // bullet does not move this tick; kind 28 goes on, or it would never reach its
            // 20-tick explosion below and the shot would never end.
            for (int i = 0; i < UnitManager.units.length; i++) {
               if (UnitManager.units[i] != null) {
                  this.unitBoxX = UnitManager.units[i].posX - 12;
                  this.unitBoxY = UnitManager.units[i].posY - 24;
                  // The bullet box is centred on x/y: for example, width 12 at x 100 spans
                  // 94..106.
                  if (Geometry.rectsOverlap(this.x - this.width / 2, this.y
                        - this.height / 2, this.width, this.height, this.unitBoxX,
                        this.unitBoxY, 24, 24)) {
                     // hurtDir is 0 for a unit facing 0 and 2 for any other facing.
                     int hurtDir = 0;
                     if (UnitManager.units[i].facing == 0) {
                        hurtDir = 0;
                     } else {
                        hurtDir = 2;
                     }
                     UnitManager.units[i].hurt(hurtDir);
                     if (this.kind != 28) {
                        return;
                     }
                  }
               }
            }
         }
      }
      // lifeTimer equals splitTick on exactly one tick, so each timed action fires at most once
      // per bullet, and only while score is above 1.
      if (Bullet.isSplitKind(this.kind)) {
         // Counts on every tick for kinds 17 and 19, even when score is 1 or less and nothing
         // fires.
         this.lifeTimer++;
         if (BulletSpawner.score > 1) {
            if (this.lifeTimer == BulletSpawner.splitTick
                  && this.kind == 17) {
               this.hasSplit = true;
               // Raises the spawner's count by 3 before explode() calls splitHammers; from 1 it
               // becomes 4.
               GameScreen.bulletSpawner.missileCount += 3;
               this.explode();
            }
            if (this.lifeTimer == BulletSpawner.splitTick
                  && this.kind == 19) {
               GameScreen.bulletSpawner.missileCount = 2;
               // Kind 19 keeps flying after laying its egg; only the count is set, to 2.
               BulletSpawner.layEgg(this.x, this.y);
            }
         }
      }
      // Previous position, read by the turning step to get this tick's direction of travel.
      int oldX = this.x;
      int oldY = this.y;
      // DI CHUYỂN...
      this.x = this.pathX[this.pathIndex];
      this.y = this.pathY[this.pathIndex];

      // Kind 14. orbitDirection flips every 3 ticks, so at speed 4 orbitOffset runs -4, -8, -12,
      // -8, -4, 0, -4 and stays within 0..-12. A mode of 7..10 slows it to 3; a mode of 6 or less
      // pins it at 0.
      if (this.isOrbiting) {
         if (this.orbitDirection) {
            this.orbitOffset += this.orbitSpeed;
         } else {
            this.orbitOffset -= this.orbitSpeed;
         }
         if (0 >= BulletSpawner.mode - 10 && 0 < BulletSpawner.mode - 6) {
            this.orbitSpeed = 3;
         } else if (0 >= BulletSpawner.mode - 6) {
            this.orbitSpeed = 0;
            this.orbitOffset = 0;
         }
         // Two points placed symmetrically about the bullet along the aim angle, offset by
         // orbitOffset. Each product is shifted right 10 bits, which divides it by 1024. The "- -"
         // in trailY2 adds.
         this.trailX1 = this.x
               + (Geometry.cos(Geometry.normalizeAngle(BulletSpawner.shootAngle))
                     * this.orbitOffset >> 10);
         this.trailY1 = this.y
               - (Geometry.sin(Geometry.normalizeAngle(BulletSpawner.shootAngle))
                     * this.orbitOffset >> 10);
         this.trailX2 = this.x
               - (Geometry.cos(Geometry.normalizeAngle(BulletSpawner.shootAngle))
                     * this.orbitOffset >> 10);
         this.trailY2 = this.y
               - -(Geometry.sin(Geometry.normalizeAngle(BulletSpawner.shootAngle))
                     * this.orbitOffset >> 10);

         // Spawns widget type 7 at each of the two points every tick.
         GameScreen.widgets.spawn(this.trailX1, this.trailY1, (byte) 7);
         GameScreen.widgets.spawn(this.trailX2, this.trailY2, (byte) 7);
         this.orbitTick++;
         if (this.orbitTick == 3) {
            this.orbitTick = 0;
            this.orbitDirection = !this.orbitDirection;
         }
      }
      // Kind 25 bores through terrain. On each tick it touches an obstacle it throws debris and
      // calls hitAt, and it explodes once x leaves 0..mapWidth, y passes mapHeight, or y drops
      // under 100.
      if (this.kind == 25) {
         this.lifeTimer++;
         if (GameScreen.map.hitsObstacle(this.x, this.y)) {
            GameScreen.widgets.spawn(this.x, this.y, Geometry.randomInt(4),
                  Geometry.randomRange(-8, -5), (byte) 2);
            GameScreen.map.hitAt(this.x, this.y, this.kind);
         }
         if (this.x < 0 || this.x > Limits.mapWidth
               || this.y > Limits.mapHeight || this.y < 100) {
            this.explode();
         }
      }
      if (this.kind == 28) {
         if (this.reachedEnd) {
            this.lifeTimer++;
            // lifeTimer reaches 1 on the tick the end is reached, so 20 comes 19 ticks later.
            if (this.lifeTimer == 20) {
               this.lifeTimer = 0;
               this.explode();
            }
         }
      }
      if (this.kind == 30) {
         // Tests 2 px below the path point. x/y are reloaded from the path each tick, so this
         // shift never builds up.
         this.y += 2;
         if (GameScreen.map.hitsObstacle(this.x, this.y)) {
            // Damages terrain 5 px above the contact point and throws two debris pieces with
            // mirrored x speeds.
            GameScreen.map.hitAt(this.x, this.y - 5, this.kind);
            GameScreen.widgets.spawn(this.x, this.y, Geometry.randomInt(5),
                  Geometry.randomInt(5), (byte) 2);
            GameScreen.widgets.spawn(this.x, this.y, -Geometry.randomInt(5),
                  Geometry.randomInt(5), (byte) 2);
         }
         this.lifeTimer++;
         if (this.lifeTimer == 0) {
            this.explode();
         }
      }
      // Kind 13 drops widget type 1 on every tick, not every fourth like spawnTrail.
      if (this.trailsEveryTick) {
         GameScreen.widgets.spawn(this.x, this.y, (byte) 1);
      }
      // XOAY
      if (this.turnsWithPath) {
         // Maps the direction of travel to a frame as angle times 2, divided by 45; for example,
         // 90 gives 180 / 45 = 4. At the path end the bullet no longer moves, so dx and dy are
         // both 0.
         this.frameIndex = (Geometry.angleOf(this.x - oldX, this.y - oldY) << 1)
               / 45;
      }
      if (this.mirrorsBySide) {
         // Faces 0 when right of the selected unit and 2 when at or left of it, judged anew each
         // tick.
         int targetX = UnitManager.getSelected().posX;
         if (this.x > targetX) {
            this.facing = 0;
         } else {
            this.facing = 2;
         }
      }
      // FRAME...
      if (this.animatesForward) {
         this.animate(false);
      } else if (this.animatesBackward) {
         this.animate(true);
      }
      if (this.emitsSmoke) {
         this.spawnTrail((byte) 0);
      }
      if (this.emitsSparks) {
         this.spawnTrail((byte) 1);
      }
      // Kind 4 raises the overlay flag each tick while GameScreen.mode is 0; the off-map branch
      // below lowers it.
      if (this.kind == 4) {
         if (GameScreen.mode == 0) {
            GameScreen.showOverlay = true;
         }
      }
      // Kind 23 scatters three type 11 widgets around itself each tick.
      if (this.kind == 23) {
         GameScreen.widgets.spawn(this.x - Geometry.randomInt(5), this.y
               - Geometry.randomInt(5), (byte) 11);
         GameScreen.widgets.spawn(this.x + Geometry.randomInt(5), this.y
               + Geometry.randomInt(5), (byte) 11);
         GameScreen.widgets.spawn(this.x + Geometry.randomInt(5), this.y
               - Geometry.randomInt(5), (byte) 11);
      }
      // Kind 15 starts with strikePending set, so it explodes on fuse ticks 1, 5 and 8. explode()
      // does not report its removal; that is reported here on tick 26. draw() uses fuseTimer for
      // the beam width.
      if (this.kind == 15) {
         if (!this.passesThrough) {
            this.fuseTimer++;
            if (this.fuseTimer == 26) {
               GameScreen.bulletSpawner.onBulletRemoved(this, true, this.x,
                     this.y, this.lastX, this.lastY, this.ownerIndex);
               return;
            } else if (this.fuseTimer == 5 || this.fuseTimer == 8) {
               this.strikePending = true;
            }
         }
         if (this.strikePending) {
            this.strikePending = false;
            this.explode();
         }
      }
      // splashed latches: splashAt is tried every tick until it first returns true, then never
      // again for this bullet. Kind 0 passes 1; all other kinds pass 0.
      if (Limits.hasSurface && !this.splashed) {
         int splashSize = 0;
         if (this.kind == 0) {
            splashSize = 1;
         }
         if (Limits.splashAt(this.x, this.y, (byte) splashSize)) {
            this.splashed = true;
         }
      }

      // XÓA ĐẠN
      int margin = this.kind != 19 ? 100 : 500;
      if (this.x < -margin || this.x > Limits.mapWidth + margin
            || this.y > Limits.mapHeight + 100) {
         if (GameScreen.showOverlay) {
            GameScreen.showOverlay = false;
         }
         this.lastX = this.x;
         this.lastY = this.y;
         // Leaving the map clears the rocket release of kind 26 and the split of kind 17 and sets
         // missileCount back to 1.
         if (this.kind == 26) {
            this.releasesRockets = false;
            GameScreen.bulletSpawner.missileCount = 1;
         }
         if (this.kind == 17) {
            this.hasSplit = false;
            GameScreen.bulletSpawner.missileCount = 1;
         }

         // false marks a removal without explosion; explode() passes true.
         GameScreen.bulletSpawner.onBulletRemoved(this, false, this.x, this.y,
               this.lastX, this.lastY, this.ownerIndex);
         return;
      }
   }

   // NỔ
   private void explode() {
      // Applies the result of a hit or timeout. Kinds 4, 14, 13, 23 and 16 hand off to
      // BulletSpawner. Kinds 17, 26, 28, 30, 5 and 8 have their own effects. Every other kind
      // takes the general branch with terrain damage, debris, blast effects, sound and vibration.
      // The camera shake and the Fighter.shooting check run for every kind.
      if (this.kind == 4) {
         BulletSpawner.lockTarget(this.x, this.y);
      } else if (this.kind == 14) {
         BulletSpawner.flash(this.x, this.y);
      } else if (this.kind == 13) {
         BulletSpawner.addWhirlwind(this.x, this.y);
      } else if (this.kind == 23) {
         BulletSpawner.dropMeteors(this.x, this.y);
      } else if (this.kind == 16) {
         new Effect(this.x, this.y, (byte) 0);
         GameScreen.bulletSpawner.dropFrom(this.x, this.y);
      } else if (this.kind == 17) {
         if (this.hasSplit) {
            GameScreen.bulletSpawner.splitHammers(this.x, this.y, 0, 0);
         }
         new Effect(this.x, this.y, (byte) 0);
         GameScreen.map.hitAt(this.x, this.y, this.kind);

      } else if (this.kind == 26) {
         System.out.println(new StringBuffer("VY= ").append(0).toString());
         if (this.releasesRockets) {
            BulletSpawner.fire(0, 0, 0, 0);
         }
         new Effect(this.x, this.y, (byte) 0);
         GameScreen.map.hitAt(this.x, this.y, this.kind);
      } else if (this.kind == 28) {
         BulletSpawner.release(this.x, this.y);
         new Effect(this.x, this.y, (byte) 0);
      } else if (this.kind == 30) {
         new Effect(this.x, this.y, (byte) 1);
      } else if (this.kind == 5) {
         // Kind 5 moves its shooter to the explosion point, sets it falling and ends its turn.
         // ownerIndex must name a filled slot of UnitManager.units.
         UnitManager.setPosition(this.ownerIndex, (short) this.x,
               (short) this.y);
         UnitManager.units[this.ownerIndex].falling = true;
         UnitManager.units[this.ownerIndex].myTurn = false;
         new Effect(this.x, this.y, (byte) 1);

      } else if (this.kind == 8) {
         // Places a web obstacle with its corner 21 px left of and 20 px above the hit point.
         Limits.addObstacle(new Obstacle(this.x - 21, this.y - 20,
               Obstacle.webImage));
         new Effect(this.x, this.y, (byte) 1);
      } else {
         GameScreen.map.hitAt(this.x, this.y, this.kind);
         // Debris type 3 comes with a chance of 1 in 3 (nextInt(3) < 1), or 1 in 2 for kinds 0, 7
         // and 3; otherwise the type is 2.
         int debrisChoices = 3;
         if (this.kind == 0 || this.kind == 7 || this.kind == 3) {
            debrisChoices = 2;
         }
         int debrisType = 0;

         // Two rounds of two pieces each give four debris widgets; kind 19 always uses type 8.
         for (int i = 0; i < 2; i++) {
            debrisType = Geometry.random.nextInt(debrisChoices) < 1 ? 3 : 2;
            if (this.kind == 19) {
               debrisType = 8;
            }
            GameScreen.widgets.spawn(this.x, this.y, Geometry.randomInt(4),
                  Geometry.randomRange(-8, -5), (byte) debrisType);
            GameScreen.widgets.spawn(this.x, this.y, Geometry.randomInt(3),
                  Geometry.randomRange(-8, -4), (byte) debrisType);
         }
         // Kind 3 blasts at three points 30 px apart, with the side ones 5 px lower.
         if (this.kind == 3) {
            new Effect(this.x - 30, this.y + 5, (byte) 0);
            new Effect(this.x, this.y, (byte) 0);
            new Effect(this.x + 30, this.y + 5, (byte) 0);

            GameScreen.widgets.spawn(this.x - 30, this.y + 5, (byte) 4);
            GameScreen.widgets.spawn(this.x, this.y, (byte) 4);
            GameScreen.widgets.spawn(this.x + 30, this.y + 5, (byte) 4);
         } else if (this.kind == 15) {
            new Effect(this.x, this.y + 20, (byte) 0);
            GameScreen.widgets.spawn(this.x, this.y, (byte) 4);
         } else if (this.kind == 13) {
            // không có hiệu ứng thêm
         } else if (this.kind == 19) {
            GameScreen.widgets.spawn(this.x, this.y, Geometry.randomInt(4),
                  Geometry.randomRange(-8, -5), (byte) 10);
         } else if (this.kind == 22) {
            new Effect(this.x - 30, this.y + 5, (byte) 0);
            new Effect(this.x, this.y, (byte) 0);
            new Effect(this.x + 30, this.y + 5, (byte) 0);

            GameScreen.widgets.spawn(this.x, this.y, Geometry.randomInt(4),
                  Geometry.randomRange(-8, -5), (byte) 9);
         } else {
            new Effect(this.x, this.y, (byte) 0);
            GameScreen.widgets.spawn(this.x, this.y, (byte) 4);
         }
         if (BulletSpawner.hasEffects) {
            System.out.println("voi rong ");
            Vector whirlwinds = BulletSpawner.effectList;
            for (int i = 0; i < whirlwinds.size(); i++) {
               Effect2 whirlwind = (Effect2) whirlwinds.elementAt(i);
               if (this.x < whirlwind.x + 10) {
                  whirlwind.getClass();
               }
            }
         }
         // Sound and vibration come only from this general branch.
         Sound.play(0);
         TerrainMidlet.vibrate(100);
      }

      // Every kind shakes the camera: level 2 for kinds 3 and 15, level 1 for the rest.
      boolean heavyShake = this.kind == 3 || this.kind == 15;

      if (heavyShake) {
         Camera.shakeLevel = 2;
      } else {
         Camera.shakeLevel = 1;
      }
      // Kind 15 runs explode() three times, so its single removal report comes from update() on
      // fuse tick 26.
      if (this.kind != 15) {
         GameScreen.bulletSpawner.onBulletRemoved(this, true, this.x,
               this.y, this.lastX, this.lastY, this.ownerIndex);
      }
      // On the first explosion while Fighter.shooting is set, unit state is saved once and the
      // flag is cleared.
      if (Fighter.shooting) {
         UnitManager.saveState();
         Fighter.shooting = false;
      }
   }

   /**
    * True only for kinds 4, 14, 16, 23 and 28.
    */
   public static boolean isFollowUpKind(int kind) {
      return kind == 4 || kind == 14 || kind == 16 || kind == 23
            || kind == 28;
   }

   /**
    * Kinds with a timed action at BulletSpawner.splitTick: 17 splits and 19 lays an egg.
    */
   public static boolean isSplitKind(int k) {
      return k == 17 || k == 19;
   }

   // FRAME ANIMATE.
   private void animate(boolean backward) {
      // Forward: steps and wraps to 0 at frameCount. Kinds 3, 4 and 20 instead alternate 0 and 1,
      // changing every 2 counts of frameCounter (e.g. 5 / 2 % 2 = 0). Backward: steps down and
      // jumps to the last frame when it goes below 0.
      // Kind 4 alternates as above.
      if (!backward) {
         if (this.kind == 3) {
            this.frameIndex = GameScreen.frameCounter / 2 % 2;
         } else if (this.kind == 4) {
            this.frameIndex = GameScreen.frameCounter / 2 % 2;
         } else if (this.kind == 20) {
            this.frameIndex = GameScreen.frameCounter / 2 % 2;
         } else {
            this.frameIndex++;
         }
         // Wraps the stepped index back to 0 when it reaches frameCount.
         if (this.frameIndex == this.sprite.frameCount) {
            this.frameIndex = 0;
         }
      } else if (this.kind == 4) {
         this.frameIndex = GameScreen.frameCounter / 2 % 2;
      } else {
         this.frameIndex--;
         if (this.frameIndex < 0) {
            this.frameIndex = this.sprite.frameCount - 1;
         }
      }
   }

   /**
    * Spawns a trail widget on every fourth call: the timer goes 1, 2, 3, 4, spawns, then resets to
    * 0.
    */
   private void spawnTrail(byte trailType) {
      this.trailTimer++;
      if (this.trailTimer > 3) {
         GameScreen.widgets.spawn(this.x, this.y, trailType);
         this.trailTimer = 0;
      }
   }

   // VẼ ĐẠN
   public final void draw(Graphics g) {
      // Anchor 3 is HCENTER | VCENTER in MIDP Graphics, so x/y is the image centre.
      if (this.sprite != null) {
         this.sprite.drawFrame(this.frameIndex, this.x, this.y, this.facing, 3, g);
      } else if (this.staticImage != null) {
         g.drawImage(this.staticImage, this.x, this.y, 3);
      } else {
         // Kind 15's beam; kinds 13 and 14 reach this branch too but draw nothing. The column runs
         // from y -100 to 20 px below the bullet, so y 200 gives height 320. Its nested bands
         // narrow as fuseTimer grows and vanish from tick 23.
         if (!this.passesThrough) {
            // Ticks 0..14 draw four centred bands, 20, 16, 10 and 4 px wide.
            if (this.fuseTimer < 15) {
               g.setColor(16771821);
               g.fillRect(this.x - 10, -100, 20,
                     this.y + 20 - -100);
               g.setColor(16756407);
               g.fillRect(this.x - 10 + 2, -100, 16,
                     this.y + 20 - -100);

               g.setColor(16737907);
               g.fillRect(this.x - 10 + 5, -100, 10,
                     this.y + 20 - -100);
               g.setColor(15745615);
               g.fillRect(this.x - 10 + 8, -100, 4,
                     this.y + 20 - -100);
            }
            // Ticks 15..16 draw three bands (14, 10 and 4 px), ticks 17..19 draw two (8 and 4),
            // and ticks 20..22 draw one 4 px band.
            if (this.fuseTimer >= 15 && this.fuseTimer < 17) {
               g.setColor(16771821);
               g.fillRect(this.x - 10 + 3, -100, 14,
                     this.y + 20 - -100);

               g.setColor(16737907);
               g.fillRect(this.x - 10 + 5, -100, 10,
                     this.y + 20 - -100);
               g.setColor(15745615);
               g.fillRect(this.x - 10 + 8, -100, 4,
                     this.y + 20 - -100);
            }
            if (this.fuseTimer >= 17 && this.fuseTimer < 20) {
               g.setColor(16771821);
               g.fillRect(this.x - 10 + 6, -100, 8,
                     this.y + 20 - -100);
               g.setColor(15745615);
               g.fillRect(this.x - 10 + 8, -100, 4,
                     this.y + 20 - -100);
            }
            if (this.fuseTimer >= 20 && this.fuseTimer < 23) {
               g.setColor(16771821);
               g.fillRect(this.x - 10 + 8, -100, 4,
                     this.y + 20 - -100);
            }
         }
      }
   }
}
