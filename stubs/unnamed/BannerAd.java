package unnamed;

/**
 * Stand-in for the ad network SDK's banner: there is no ad server, so no ad ever loads and every
 * request or refresh reports a failure, after which the MIDlet draws its own company banner.
 */
public final class BannerAd {

	public boolean adLoaded;

	private AdListener listener;

	public BannerAd(AdListener listener) {
		this.listener = listener;
	}

	public void requestAd() {
		listener.vservAdFailed(this);
	}

	public void refresh() {
		requestAd();
	}

	/** Opens a loaded ad; with none loaded there is nothing to open. */
	public void click() {
	}

	public String getAdType() {
		return null;
	}

	public Object getAdContent() {
		return null;
	}
}
