/*
 * Shows the main menu and its submenus: setMode fills per-entry x offsets that update slides
 * toward the centre, while a scroll target eased each frame keeps the selection inside the visible
 * list band. processKeys moves the selection with wrap-around, and onSelect turns the selected
 * entry into a submenu switch, a screen change, or a network request followed by a cancelable wait
 * dialog. Most of the state is static, so mode, subMenuIndex and itemOffsets are shared by every
 * MenuScreen. paint sets visibleHeight, which clampScroll reads, so a scroll target computed
 * before the first paint works with 0.
 */
package selnoVo;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen {
	private int selectedIndex = 0;
	public static String eventTitle = "SỰ KIỆN";
	public static String eventText;
	/**
	 * Indexed by main-menu position; only slots 0 and 4 are filled, matching the two main entries
	 * that onSelect opens as submenus.
	 */
	private static String[][] subMenuItems;
	/**
	 * At 0 the list shows menuItems; at 1 it shows subMenuItems[subMenuIndex].
	 */
	private static int mode;
	public static int subMenuIndex;
	public static String[] menuItems;
	/**
	 * Holds one x position per listed entry; its length is the entry count that selection,
	 * scrolling and painting all use.
	 */
	private static int[] itemOffsets;
	private unnamed.SoftKey subMenuRightKey;
	private unnamed.SoftKey mainMenuRightKey;
	public static  boolean soundOn = false;
	/**
	 * scrollPos is the list's current pixel offset and scrollTarget is where it is heading;
	 * scrollVel carries the fractional remainder between frames.
	 */
	private int scrollTarget;
	private int scrollPos;
	private int scrollVel;
	private int scrollDelta;
	private int visibleHeight;

	static {
		subMenuItems = new String[6][];
		subMenuItems[0] = new String[]{unnamed.Strings.roomsLabel(), unnamed.Strings.playersLabel(),
				unnamed.Strings.upgradesLabel(), unnamed.Strings.tutorialLabel()};
		subMenuItems[4] = new String[]{unnamed.Strings.rankingLabel(), unnamed.Strings.myProfileLabel(),
				unnamed.Strings.playerDetailsLabel(), unnamed.Strings.messagesLabel(), unnamed.Strings.changePasswordLabel()};
		menuItems = new String[]{unnamed.Strings.playLabel(), unnamed.Strings.shopLabel(), unnamed.Strings.websiteLabel(),
				unnamed.Strings.eventsLabel(), unnamed.Strings.accountLabel(), unnamed.Strings.statsLabel()};
	}

	public MenuScreen() {
		BaseScreen.screenWidth = GameCanvas.screenWidth;
		BaseScreen.screenHeight = GameCanvas.screenHeight;
		mode = 0;
		subMenuIndex = 0;
		// setMode runs before the soft keys exist, so the right key is assigned again once they
		// are built.
		this.setMode(mode, subMenuIndex);
		MenuSelectAction selectAction = new MenuSelectAction(this);
		this.subMenuRightKey = new unnamed.SoftKey(unnamed.Strings.subMenuRightLabel(), new SubMenuRightAction(this));
		this.mainMenuRightKey = new unnamed.SoftKey(unnamed.Strings.mainMenuRightLabel(), new MainMenuRightAction(this));
		this.leftSoftKey = new unnamed.SoftKey(unnamed.Strings.leftKeyLabel(), selectAction);
		this.middleSoftKey = new unnamed.SoftKey("", selectAction);
		this.rightSoftKey = this.mainMenuRightKey;
	}

	/**
	 * index is the entry to select in mode 0 but the submenu to open in mode 1, where the
	 * selection resets to 0; any other mode only updates mode.
	 */
	public final void setMode(int newMode, int index) {
		if(newMode == 0) {
			MenuScreen.itemOffsets = new int[MenuScreen.menuItems.length];
		} else if(newMode == 1) {
			MenuScreen.itemOffsets = new int[MenuScreen.subMenuItems[index].length];
		}

		// entries start off-screen, alternating left and right
		for(int i = 0; i < MenuScreen.itemOffsets.length; ++i) {
			// Odd entries start at twice the screen width, so they travel in from farther out than
			// even ones.
			MenuScreen.itemOffsets[i] = i%2 == 0?-BaseScreen.screenWidth:BaseScreen.screenWidth << 1;
		}

		MenuScreen.mode = newMode;
		if(newMode == 0) {
			this.selectedIndex = index;
			this.clampScroll(index, MenuScreen.itemOffsets.length);
			this.rightSoftKey = this.mainMenuRightKey;
		} else if(newMode == 1) {
			MenuScreen.subMenuIndex = index;
			this.selectedIndex = 0;
			// In a submenu the scroll bound counts two rows beyond the entries.
			this.clampScroll(0, MenuScreen.itemOffsets.length + 2);
			this.rightSoftKey = this.subMenuRightKey;
		}
	}

	/**
	 * Both the confirm key and the unlabeled middle key run MenuPromptYesAction; decline runs
	 * ClearSelectionAction.
	 */
	protected final void confirmExit() {
		MenuPromptYesAction yesAction = new MenuPromptYesAction(this);
		GameCanvas.dialog.show(unnamed.Strings.exitPrompt(), new unnamed.SoftKey(unnamed.Strings.confirmLabel(), yesAction)
				, new unnamed.SoftKey("", yesAction)
				, new unnamed.SoftKey(unnamed.Strings.declineLabel(), new ClearSelectionAction()));
		GameCanvas.activeDialog = GameCanvas.dialog;
	}

	public final void update() {
		// ease the scroll position toward its target
		if(this.scrollPos != this.scrollTarget) {
			// Each frame closes a quarter of the gap, worked in sixteenths, with scrollVel keeping
			// the low four bits; from pos 0 toward target 40, frame one gives delta 160, pos 10
			// and carry 0, and frame two gives delta 120, pos 17 and carry 8.
			this.scrollDelta = this.scrollTarget - this.scrollPos << 2;
			this.scrollVel += this.scrollDelta;
			this.scrollPos += this.scrollVel >> 4;
			this.scrollVel &= 15;
		}

		unnamed.MenuBackground.update();

		// slide the entries toward the centre of the screen
		for(int i = 0; i < MenuScreen.itemOffsets.length; ++i) {
			// Each step halves the gap to the centre; with width 240, an entry starting at 480
			// moves to 300, then 210, then 165.
			if(MenuScreen.itemOffsets[i] != BaseScreen.screenWidth >> 1) {
				int step = BaseScreen.screenWidth / 2 - MenuScreen.itemOffsets[i] >> 1;
				MenuScreen.itemOffsets[i] += step;
			}
		}

		super.update();
	}

	protected final  void onSelect() {
		if(MenuScreen.mode == 0) {
			switch(this.selectedIndex){
				case 0:
					// The selected index doubles as the submenu id, so it must match a filled slot
					// of subMenuItems.
					this.setMode(1, this.selectedIndex);
					break;
				case 1:
					SaveData.prepare();
					GameCanvas.shopScreen.show();
					break;
				case 2:
					GameCanvas.showConfirm(unnamed.Strings.websitePrompt(), new MainMenuConfirmAction(this));
					break;
				case 3:
					unnamed.Network.getInstance().requestInfo();
					GameCanvas.showCancelable(unnamed.Strings.waitingText());
					break;
				case 4:
					this.setMode(1, this.selectedIndex);
					break;
				case 5:
					GameCanvas.statsScreen.show();
					break;
				default:
					break;
			}
		} else if(MenuScreen.mode == 1) {
			// In both submenus, a request is followed by a wait dialog that stays until it is
			// cancelled or replaced.
			if(MenuScreen.subMenuIndex == 0) {
				switch(this.selectedIndex){
					case 0:
						unnamed.Network.getInstance().requestRooms();
						GameCanvas.showCancelable(unnamed.Strings.waitingText());
						break;
					case 1:
						unnamed.Network.getInstance().requestPlayers();
						GameCanvas.showCancelable(unnamed.Strings.waitingText());
						break;
					case 2:
						GameCanvas.upgradeScreen.open(this);
						break;
					case 3:
						GameScreen.tutorialActive = true;
						unnamed.Network.getInstance().startMatch((byte)0);
						break;
					default:
						break;
				}
			} else if(MenuScreen.subMenuIndex == 4) {
				switch(this.selectedIndex){
					case 0:
						unnamed.Network.getInstance().requestRankingPage(0);
						break;
					case 1:
						unnamed.Network.getInstance().requestProfile();
						GameCanvas.showCancelable(unnamed.Strings.waitingText());
						break;
					case 2:
						unnamed.Network.getInstance().requestDetails(TerrainMidlet.player.id);
						GameCanvas.showCancelable(unnamed.Strings.waitingText());
						break;
					case 3:
						GameCanvas.inboxScreen.open(this);
						break;
					case 4:
						// The prompt opens with the first of the three titles; ListPickAction
						// receives the titles and an empty three-slot array, and the prompt
						// becomes the active dialog.
						String[] targets = new String[3];
						String[] titles = new String[]{unnamed.Strings.oldPasswordTitle(), unnamed.Strings.newPasswordTitle(), unnamed.Strings.newPasswordAgainTitle()};
						GameCanvas.textPrompt.show(titles[0], new ListPickAction(this, targets, titles), new ClearSelectionAction(), 2);
						GameCanvas.activeDialog = GameCanvas.textPrompt;
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Sets up a local match: the room's slots become the player and a placeholder named "enemy",
	 * and the game screen is initialised with the map, turn time and positions, then shown. Unit 0
	 * is then made the local, selected unit at x 70 with fresh equipment.
	 */
	public static void startGame(byte mapId, byte turnTime, short[] xs, short[] ys) {
		// Clearing first leaves the slot list holding exactly the two entries added below.
		GameCanvas.roomScreen.playerSlots.removeAllElements();
		unnamed.Cell cell = new unnamed.Cell();
		cell.name = TerrainMidlet.player.name;
		cell.userId = TerrainMidlet.player.id;
		cell.appearance = TerrainMidlet.player.appearance;
		GameCanvas.roomScreen.playerSlots.addElement(cell);
		cell = new unnamed.Cell();
		cell.name = "enemy";
		GameCanvas.roomScreen.playerSlots.addElement(cell);
		GameCanvas.gameScreen.init(mapId, turnTime, xs, ys);
		GameCanvas.gameScreen.show();
		GameScreen.tutorialActive = true;
		GameScreen.scene.reset(0);
		UnitManager.startLocalMatch((byte)0);
		UnitManager.units[0].remote = false;
		UnitManager.units[0].itemSlots = GameController.createEquipment();
		GameScreen.localSlot = 0;
		UnitManager.units[0].posX = 70;
		UnitManager.selectedIndex = 0;
	}

	/**
	 * Draws from back to front: the background, the menu background, ground tiles every 32 px on a
	 * strip 62 px above the bottom, a header (the profile and title in a submenu, the title image
	 * in the main menu), then the list.
	 */
	public final void paint(Graphics g) {
		fillBackground(g);
		unnamed.Fonts.tiny.drawString(g, "1.5.5", GameCanvas.screenWidth-2, 2, 1);
		unnamed.MenuBackground.paint(g);
		for(int x = 0; x <= GameCanvas.screenWidth; x += 32) {
			g.drawImage(GameController.groundTile, x, GameCanvas.screenHeight - 62, 0);
		}

		if(MenuScreen.mode == 1) {
			int top = BaseScreen.screenHeight / 2 - 70;
			int centerX = BaseScreen.screenWidth >> 1;
			if(MenuScreen.subMenuIndex == 0) {
				GameController.drawIcon(TerrainMidlet.player.icon, centerX - 50, top + 5, 17, g);
				// The avatar frame is 5 on the last two of every five frames and 4 otherwise.
				AvatarRenderer.draw(TerrainMidlet.player.appearance, GameCanvas.frameCounter % 5 > 2 ? 5 : 4, centerX - 50, top + 40, 2, g);
				int textX = centerX - 30;
				unnamed.Fonts.small.drawString(g, unnamed.Strings.nameLabel() + ": " + TerrainMidlet.player.name, textX, top, 0);
				unnamed.Fonts.small.drawString(g, "Level: " + TerrainMidlet.player.level.value + "+" + TerrainMidlet.player.level.percent + "%", textX, top + 14, 0);
				unnamed.Fonts.small.drawString(g, unnamed.Strings.moneyLabel() + ": " + TerrainMidlet.player.money + "~", textX, top + 28, 0);
			}

			unnamed.Fonts.large.drawString(g, MenuScreen.menuItems[MenuScreen.subMenuIndex], BaseScreen.screenWidth >> 1, 5, 2);
		} else {
			g.drawImage(Animation.titleImage, GameCanvas.halfWidth, GameCanvas.halfHeight - 60, 3);
		}

		int listTop = (BaseScreen.screenHeight >> 1) - 10;
		// The height is rounded down to whole 20 px rows; with halfHeight 160 it is 140, or seven
		// rows.
		this.visibleHeight = (GameCanvas.halfHeight - 20) / 20 * 20;
		// The clip and the -scrollPos translation show only a window of rows, and the 22 px bar
		// sits behind row selectedIndex, with rows 20 px apart.
		g.setClip(0, listTop, GameCanvas.screenWidth, this.visibleHeight);
		g.translate(0, -this.scrollPos);
		g.setColor(16777014);
		g.fillRect(0, listTop + this.selectedIndex * 20, BaseScreen.screenWidth, 22);
		for(int i = 0; i < MenuScreen.itemOffsets.length; ++i) {
			if(MenuScreen.mode == 0) {
				unnamed.Fonts.large.drawString(g, MenuScreen.menuItems[i], MenuScreen.itemOffsets[i], listTop + i * 20, 2);
			} else if(MenuScreen.mode == 1) {
				unnamed.Fonts.large.drawString(g, MenuScreen.subMenuItems[MenuScreen.subMenuIndex][i], MenuScreen.itemOffsets[i], listTop + i * 20, 2);
			}
		}

		super.paint(g);
	}

	/**
	 * keyHandled keeps a held key or pointer from stepping more than once while its flag stays
	 * set, and the selection wraps at both ends.
	 */
	public final void processKeys() {
		boolean moved = false;
		if((BaseScreen.keyDown[0] || BaseScreen.pointerUp) && !BaseScreen.keyHandled[0]) {
			moved = true;
			BaseScreen.keyHandled[0] = true;
			this.selectedIndex = this.selectedIndex - 1 < 0?MenuScreen.itemOffsets.length - 1:this.selectedIndex - 1;
		} else if((BaseScreen.keyDown[1] || BaseScreen.pointerDown) && !BaseScreen.keyHandled[1]) {
			moved = true;
			BaseScreen.keyHandled[1] = true;
			this.selectedIndex = this.selectedIndex + 1 > MenuScreen.itemOffsets.length - 1?0:this.selectedIndex + 1;
		}

		if(moved) {
			// Here the bound uses the plain entry count, in a submenu as well.
			this.clampScroll(this.selectedIndex, MenuScreen.itemOffsets.length);
		}

		super.processKeys();
		// Keys are cleared only after super.processKeys has had its turn.
		BaseScreen.clearKeys();
	}

	/**
	 * The target is the selected row's top, capped so the last row sits at the bottom of the band
	 * and floored at 0; for example, index 5 of 6 with visibleHeight 60 gives 100, which is capped
	 * to 60.
	 */
	private void clampScroll(int index, int count) {
		this.scrollTarget = index * 20;
		if(this.scrollTarget > count * 20 - this.visibleHeight) {
			this.scrollTarget = count * 20 - this.visibleHeight;
		}

		if(this.scrollTarget < 0) {
			this.scrollTarget = 0;
		}
	}

	/**
	 * If platformRequest throws ConnectionNotFoundException, the destroy calls are skipped and the
	 * app keeps running; otherwise the app shuts down after handing off the URL.
	 */
	static void openUrl(MenuScreen screen, String url) {
		try {
			TerrainMidlet.instance.platformRequest(url);
			TerrainMidlet.instance.destroyApp(true);
			TerrainMidlet.instance.notifyDestroyed();
		} catch (ConnectionNotFoundException e) {
		}
	}
}
