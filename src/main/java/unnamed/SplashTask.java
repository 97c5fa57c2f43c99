/*
 * Timer task that forwards each run to SplashCanvas.tick(), printing any MediaException instead of
 * throwing it.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.media.MediaException;

final class SplashTask extends TimerTask  {
	private SplashCanvas splash;

	SplashTask(SplashCanvas splash) {
		this.splash = splash;
	}

	public final void run() {
		try {
			splash.tick();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
}
