/*
 * A step down from the menu and a released fire end the MIDlet, after which the host holds no
 * context for it.
 */
package unnamed;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {

	@Test
	public void exitEndsTheMidletThroughTheEndInterstitial() {
		press(DOWN);
		phone().keyReleased(FIRE);
		await("the MIDlet ended", () -> MIDletBridge.getMIDletContext(midlet) == null);
	}
}
