/*
 * Timer callback that drives the menu: each run calls MenuCanvas.tick.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

	private MenuCanvas screen;

	RepaintTask(MenuCanvas screen) {
		this.screen = screen;
	}

	public final void run() {        
		screen.tick();
	}
}
