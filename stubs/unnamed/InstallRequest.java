package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad network SDK's install logging: there is no ad server to log the install
 * to, so it does nothing.
 */
public final class InstallRequest {

	public InstallRequest(MIDlet midlet, Hashtable properties) {
	}
}
