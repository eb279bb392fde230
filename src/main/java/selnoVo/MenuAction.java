/*
 * Soft-key action whose perform calls the static MapScreen.confirmSelection.
 */
package selnoVo;

import unnamed.Action;

final class MenuAction implements Action{
	private MapScreen screen;

	
	MenuAction(MapScreen mapScreen) {
		screen=mapScreen;
	}
	public final void perform()
	{
		MapScreen.confirmSelection();
	}
}
