/*
 * Runs the game on a full-screen canvas: the constructor builds every screen into static fields,
 * then starts a thread whose loop takes at least 60 ms per frame. Each frame routes input to a
 * visible popup or list menu first, then to the active dialog or, if there is none, to
 * currentScreen, then updates the overlays and the screen and repaints. Painting layers the
 * screen, the dialog, any menu and the overlays, in that order. The static show* helpers let any
 * class raise a message by refilling the shared dialog and making it activeDialog.
 */
package selnoVo;

import com.hellomoto.fullscreen.FullCn;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCn implements Runnable {

	private Thread gameThread;
	/**
	 * Written by stop on the caller's thread and read by the game loop, hence volatile; the loop
	 * exits after the frame in progress.
	 */
	volatile boolean running = true;
	/**
	 * Counts frames and wraps to 0 once it passes 10000; MenuScreen uses it for animation phases
	 * through frameCounter % 5.
	 */
	public static int frameCounter;
	public static int screenWidth;
	public static int screenHeight;
	public static int halfHeight;
	public static int halfWidth;
	public static BaseScreen currentScreen;
	public static MenuScreen menuScreen;
	public static GameScreen gameScreen;
	public static Animation loginScreen;
	public static MapScreen mapScreen;
	public static SaveScreen saveScreen;
	public static PauseScreen roomListScreen;
	public static PlayerListScreen playerListScreen;
	public static GameController roomScreen;
	public static ItemList inboxScreen;
	public static SaveData shopScreen;
	public static OptionsScreen upgradeScreen;
	public static unnamed.Menu textPrompt;
	public static unnamed.PopupMenu popupMenu = new unnamed.PopupMenu();
	static unnamed.ListMenu listMenu = new unnamed.ListMenu();
	public static unnamed.MessageDialog dialog = new unnamed.MessageDialog();
	/**
	 * While non-null it takes the per-frame update in place of currentScreen.processKeys and is
	 * painted over the screen.
	 */
	public static unnamed.DialogView activeDialog;
	public static Vector overlays = new Vector();
	public static unnamed.AnimationManager animations;
	public static unnamed.EffectManager effects;
	/**
	 * Decremented once per frame until it reaches 0.
	 */
	public static int replyCooldown = 0;
	public static unnamed.TimerScreen timerScreen;
	public static unnamed.StatsScreen statsScreen;

	public GameCanvas() {
		this.getKeyCode(8);
		System.getProperty("microedition.platform").indexOf("RIM");
		this.setFullScreenMode(true);

		// The size is read once here and copied into BaseScreen, so both classes work from the
		// same dimensions and halves.
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		BaseScreen.screenWidth = screenWidth;
		BaseScreen.screenHeight = screenHeight;
		halfHeight = screenHeight / 2;
		halfWidth = screenWidth / 2;
		new Preloader();
		this.menuScreen = new MenuScreen();
		this.loginScreen = new Animation();
		this.mapScreen = new MapScreen();
		this.saveScreen = new SaveScreen();
		this.roomListScreen = new PauseScreen();
		this.playerListScreen = new PlayerListScreen();
		this.roomScreen = new GameController();
		this.timerScreen = new unnamed.TimerScreen();
		this.statsScreen = new unnamed.StatsScreen();
		this.inboxScreen = new ItemList();
		this.effects = new unnamed.EffectManager();
		this.shopScreen = new SaveData();
		this.upgradeScreen = new OptionsScreen();
		this.gameScreen = new GameScreen();
		this.textPrompt = new unnamed.Menu();
		this.animations = new unnamed.AnimationManager();
		unnamed.Resources.load();
		this.loginScreen.show();
		// The thread starts only after every screen field is assigned, since the loop and paint
		// read them from the first frame.
		gameThread = new Thread(this);
		gameThread.start();
	}

	public final int getGameAction(int keyCode) {
		return super.getGameAction(keyCode);
	}

	public final void run() {
		while(this.running) {
			if(++frameCounter > 10000) {
				frameCounter = 0;
			}

			long startTime = System.currentTimeMillis();

			try {
				// A visible popup takes input ahead of the list menu; keyDown[0] or pointerUp
				// steps the selection back, wrapping from 0 to the last item, and keyDown[1] or
				// pointerDown steps it forward, wrapping past the last item to 0.
				if(popupMenu.visible) {
					unnamed.PopupMenu menu = popupMenu;
					if(!BaseScreen.keyDown[0] && !BaseScreen.pointerUp) {
						if((BaseScreen.keyDown[1] || BaseScreen.pointerDown)) {
							++menu.selected;
							if(menu.selected > menu.items.size() - 1) {
								menu.selected = 0;
							}
						} else if(BaseScreen.keyDown[4] || BaseScreen.keyDown[5]
								|| BaseScreen.isSoftKeyPressed((byte)2) || BaseScreen.isSoftKeyPressed((byte)0)) {
							// The menu is hidden before the item's action runs, so an action that
							// reopens it leaves it visible; an empty menu just closes.
							menu.visible = false;
							if(menu.items.size() > 0) {
								((unnamed.SoftKey)menu.items.elementAt(menu.selected)).action.perform();
							}
						} else if(BaseScreen.keyDown[6]
								|| BaseScreen.isSoftKeyPressed((byte)1)) {
							// keyDown[6] or soft key 1 closes the popup without running any item.
							menu.visible = false;
						}
					} else {
						--menu.selected;
						if(menu.selected < 0) {
							menu.selected = menu.items.size() - 1;
						}
					}

					// Clearing the keys here means the dialog or screen handled next in this frame
					// sees none of this input.
					BaseScreen.clearKeys();
				} else if(listMenu.visible) {
					unnamed.ListMenu menu = listMenu;
					if(!BaseScreen.keyDown[0] && !BaseScreen.pointerUp) {

						if((BaseScreen.keyDown[1] || BaseScreen.pointerDown)) {
							++menu.selected;
							if(menu.selected > menu.items.size() - 1) {
								menu.selected = 0;
							}
						} else if(BaseScreen.keyDown[4] || BaseScreen.keyDown[5]
								|| BaseScreen.keyDown[6] || BaseScreen.isSoftKeyPressed((byte)2)
								|| BaseScreen.isSoftKeyPressed((byte)0) || BaseScreen.isSoftKeyPressed((byte)1)) {
							// The list menu has no close-only key: keyDown[6] and soft key 1 also
							// run the selected item.
							menu.visible = false;
							if(menu.items.size() > 0) {
								((unnamed.SoftKey)menu.items.elementAt(menu.selected)).action.perform();
							}
						}
					} else {
						--menu.selected;
						if(menu.selected < 0) {
							menu.selected = menu.items.size() - 1;
						}
					}

					BaseScreen.clearKeys();
				}

				// Only one of the dialog and the screen handles input in a given frame.
				if(activeDialog != null) {
					activeDialog.update();
				} else {
					currentScreen.processKeys();
				}

				if(replyCooldown > 0) {
					--replyCooldown;
				}

				for(int i = 0; i < overlays.size(); ++i) {
					((unnamed.Overlay)overlays.elementAt(i)).update();
				}

				if(popupMenu.visible) {
					unnamed.PopupMenu menu = popupMenu;
					if(menu.animY > menu.y) {
						int step = (menu.animY - menu.y) >> 1;
						if(step < 1) {
							step = 1;
						}

						menu.animY -= step;
					}

					menu.animY = menu.y;
				} else if(listMenu.visible) {
					unnamed.ListMenu menu = listMenu;
					if(menu.animY > menu.y) {
						int step = (menu.animY - menu.y) >> 1;
						if(step < 1) {
							step = 1;
						}

						menu.animY -= step;
					}

					menu.animY = menu.y;
				}

				// The screen updates after input and overlays; serviceRepaints then finishes the
				// paint before the loop measures the frame's time.
				currentScreen.update();
				repaint();
				serviceRepaints();
			} catch (Exception e) {
				e.printStackTrace();
			}

			long elapsed = System.currentTimeMillis() - startTime;
			// Sleeps out the rest of a 60 ms frame, so a 45 ms frame sleeps 15 ms; a frame of 60
			// ms or more still sleeps 1 ms.
			if(elapsed < 60L) {
				try {
					Thread.sleep(60L - elapsed);
				} catch (InterruptedException e) {
					// An interrupt cuts the sleep short and the next frame starts at once.
					continue;
				}
			} else {
				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {}
			}
		}
	}

	protected final void paint(Graphics g) {
		currentScreen.paint(g);
		if(activeDialog != null) {
			activeDialog.paint(g);
		}

		if(popupMenu.visible) {
			unnamed.PopupMenu menu = popupMenu;
			// The translation is reset to the origin because the screen's paint may leave it
			// moved; items are then drawn relative to (x + 5, animY + 2).
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			BaseScreen.drawFrame(menu.x - 2, menu.y - 6, menu.width, menu.height + 12, g);
			g.translate(menu.x + 5, menu.animY + 2);

			for(int i = 0; i < menu.items.size(); ++i) {
				g.setColor(0);
				if(i == menu.selected) {
					g.setColor(15772161);
					// Each row is BaseScreen.menuRowHeight tall, and only the selected row gets a
					// filled bar.
					g.fillRect(-3, i*BaseScreen.menuRowHeight, menu.width - 8, BaseScreen.menuRowHeight);
				}

				unnamed.Fonts.regular.drawString(g, ((unnamed.SoftKey)menu.items.elementAt(i)).label, 0, 3 + i * BaseScreen.menuRowHeight, 0);
			}

			g.translate(-g.getTranslateX(), -g.getTranslateY());
			// The wide clip lifts any clip left by earlier drawing before the soft-key labels go
			// along the bottom edge.
			g.setClip(-1000, -1000, 2000, 2000);
			unnamed.Fonts.small.drawString(g, unnamed.Strings.leftKeyLabel(), 5, screenHeight - unnamed.Fonts.regular.getHeight() - 3, 0);
			unnamed.Fonts.small.drawString(g, unnamed.Strings.declineLabel(), screenWidth - 5, screenHeight - unnamed.Fonts.regular.getHeight() - 3, 1);
		} else if(listMenu.visible) {
			unnamed.ListMenu menu = listMenu;
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

			for(int i = 0; i < menu.items.size(); ++i) {
				g.setColor(0);
				if(i == menu.selected) {
					g.setColor(16777014);
					// List menu rows sit a fixed 24 px apart from menu.y, with labels centred on
					// halfWidth.
					g.fillRect(0, menu.y + i*24 - 1, GameCanvas.screenWidth, 24);
				}

				unnamed.Fonts.large.drawString(g, ((unnamed.SoftKey)menu.items.elementAt(i)).label, halfWidth, menu.y + i * 24, 2);
			}
		}

		for(int i = 0; i < overlays.size(); ++i) {
			((unnamed.Overlay)overlays.elementAt(i)).paint(g);
		}
	}

	/**
	 * A key press reaches both the dialog and the current screen.
	 */
	protected final void KEYPRESSED(int keyCode) {
		if(activeDialog != null) {
			activeDialog.keyPressed(keyCode);
		}

		currentScreen.onKeyPressed(keyCode);
	}

	/**
	 * Release and pointer events only update BaseScreen's shared input state, which the loop reads
	 * on its next frame.
	 */
	protected final void KEYRELEASED(int keyCode) {
		BaseScreen.clearKey(keyCode);
	}

	protected final void pointerDragged(int x, int y) {
		BaseScreen.movePointer(x, y);
	}
	protected final void pointerPressed(int x, int y) {
		BaseScreen.pressPointer(x, y);
	}
	protected final void pointerReleased(int x, int y) {
		BaseScreen.releasePointer();
	}

	/**
	 * The shared dialog is refilled and made active, with an OK key that runs DismissCommand.
	 */
	public static void showMessage(String text) {
		dialog.show(text, null, new unnamed.SoftKey("OK", new DismissCommand()), null);
		activeDialog = dialog;
	}

	/**
	 * Like showMessage, but OK runs a ClearAndRunAction wrapping the given action.
	 */
	public static void showMessageWithAction(String text, unnamed.Action action) {
		dialog.show(text, null, new unnamed.SoftKey("OK", new ClearAndRunAction(action)), null);
		activeDialog = dialog;
	}

	/**
	 * The middle key, with an empty label, runs the same action as confirm, and decline runs
	 * ClearSelectionAction.
	 */
	public static void showConfirm(String text, unnamed.Action action) {
		dialog.show(text, new unnamed.SoftKey(unnamed.Strings.confirmLabel(), action)
				, new unnamed.SoftKey("", action)
				, new unnamed.SoftKey(unnamed.Strings.declineLabel(), new ClearSelectionAction()));
		activeDialog = dialog;
	}

	/**
	 * Both the confirm key and the unlabeled middle key run yesAction; the decline key runs
	 * noAction.
	 */
	public static void showChoice(String text, unnamed.Action yesAction, unnamed.Action noAction) {
		dialog.show(text, new unnamed.SoftKey(unnamed.Strings.confirmLabel(), yesAction)
				, new unnamed.SoftKey("", yesAction)
				, new unnamed.SoftKey(unnamed.Strings.declineLabel(), noAction));
		activeDialog = dialog;
	}

	/**
	 * Cancel runs ClearDialogCommand; MenuScreen shows this after each network request while it
	 * waits.
	 */
	public static void showCancelable(String text) {
		dialog.show(text, null, new unnamed.SoftKey("Cancel", new ClearDialogCommand()), null);
		activeDialog = dialog;
	}

	/**
	 * With no keys, the info box stays until other code clears or replaces activeDialog.
	 */
	public static void showInfo(String text) {
		dialog.show(text, null, null, null);
		activeDialog = dialog;
	}

	public static void clearDialog() {
		activeDialog = null;
	}

	/**
	 * The network is disconnected only when gameScreen has been created.
	 */
	public final void stop() {
		this.running = false;
		if(gameScreen != null) {
			unnamed.Network.getInstance().disconnect();
		}
	}
}
