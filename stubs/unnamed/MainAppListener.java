package unnamed;

/**
 * Stand-in for the ad network SDK's callback interface for the MIDlet's own life: the SDK's
 * interstitials call these around the ad they show.
 */
public interface MainAppListener {

	void constructorMainApp();

	void startMainApp();

	void resumeMainApp();
}
