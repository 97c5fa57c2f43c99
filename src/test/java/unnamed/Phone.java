package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;

import com.obdetro.primary.Midlet;

/**
 * Starts the real Midlet in the host, once a JVM (Surefire gives each test class its own), and
 * drives it as a player does: keys and taps through the phone's event queue.
 */
public abstract class Phone {

	static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static Midlet midlet;
	/** What the phone logged, such as the URLs that the Midlet asked it to open. */
	static final Vector<String> log = new Vector<String>();

	@BeforeClass
	public static void startPhone() {
		Logger.addAppender(event -> log.add(event.getMessage()));
		Headless.main(new String[] {"--appclassloader", "system", "com.obdetro.primary.Midlet",
				"--propertiesjad", "twinlanes.jad"});
		midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
		await("the menu after the splash", () -> current() == midlet.canvas_Menu);
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static DisplayAccess phone() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** A key pressed and let go, once the phone has handled both. */
	static void press(int key) {
		phone().keyPressed(key);
		phone().keyReleased(key);
		settle();
	}

	static void tap(int x, int y) {
		phone().pointerPressed(x, y);
		phone().pointerReleased(x, y);
		settle();
	}

	/** Waits until the phone's event queue has run what was put in it before. */
	static void settle() {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(done::countDown);
		try {
			done.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("no " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until the phone is asked to open the Midlet's ad URL, and forgets that it was. */
	static void awaitAdOpened() {
		String url = field(midlet, "adUrl");
		await("the ad URL requested", () -> log.toString().contains(url));
		log.clear();
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** A private field of the program, read as the test's assertions need it. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
