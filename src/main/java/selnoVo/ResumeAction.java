package selnoVo;

import unnamed.Action;

final class ResumeAction implements Action{
	  ResumeAction(MapScreen mapScreen) {
		
	}
	 /**
	  * Shows the shared sound screen whenever it runs.
	  */
	 public final void perform() {
			GameCanvas.roomScreen.show();
		 }
}
