package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad network SDK's full-screen ad: there is no ad server, so it shows no ad and
 * at once does what the SDK does once its ad is closed. "start" builds and starts the MIDlet the
 * first time and resumes it after that; "mid" resumes it; "end" ends it.
 */
public final class InterstitialAd {

	private static boolean started;

	public InterstitialAd(MIDlet midlet, Hashtable properties) {
		Object showAt = properties.get("showAt");
		MainAppListener app = (MainAppListener) midlet;
		if ("start".equals(showAt) && !started) {
			started = true;
			app.constructorMainApp();
			app.startMainApp();
		} else if ("start".equals(showAt) || "mid".equals(showAt)) {
			app.resumeMainApp();
		} else if ("end".equals(showAt)) {
			midlet.notifyDestroyed();
		}
	}
}
