package selnoVo;

import unnamed.Action;

final class ResumeAction implements Action{
	  ResumeAction(MapScreen mapScreen) {
		
	}
	 /**
	  * Back key of the map choice: shows the room whenever it runs.
	  */
	 public final void perform() {
			GameCanvas.roomScreen.show();
		 }
}
