package unnamed;

/**
 * Stand-in for the ad network SDK's id encoding, which is not to be had: the id comes back as it
 * came.
 */
public final class IdCodec {

	public static String convert(String id) {
		return id;
	}
}
