package unnamed;

/**
 * Stand-in for the ad network SDK's banner callback interface: a BannerAd reports each request
 * here.
 */
public interface AdListener {

	void vservAdReceived(Object ad);

	void vservAdFailed(Object ad);
}
