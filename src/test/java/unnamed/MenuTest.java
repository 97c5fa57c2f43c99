/*
 * Tests the menu's keys, taps and items, the info panel, and the host pausing the MIDlet. Each
 * test starts on the menu with play selected, whatever screen the previous test left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MenuTest extends Phone {

	MenuCanvas menu = midlet.canvas_Menu;

	/** Each test begins on the menu, its items in place, with play selected. */
	@Before
	public void onTheMenuAtPlay() {
		// A previous test may have left another screen showing, so any running splash is waited
		// out first.
		if (current() != menu) {
			await("the splash's end", () -> field(midlet.canvas_Processing, "timer") == null);
			midlet.callToProcessing(1);
			await("the menu", () -> current() == menu);
		}
		int[] itemY = field(menu, "itemY");
		int[] targetY = field(menu, "targetY");
		// Taps aim at items by their y, so the items must have stopped moving first.
		await("the items in place", () -> itemY[3] >= targetY[3]);
		// Index 6 is the info panel, which fire closes before the selection is walked back to 0.
		if (selected() == 6) {
			press(FIRE);
		}
		while (selected() != 0) {
			press(DOWN);
		}
	}

	int selected() {
		return field(menu, "selectedIndex");
	}

	@Test
	public void keysMoveTheSelectionAndWrap() {
		// Down from 0 visits 1, 2 and 3, then wraps to 0; up from 0 gives 4.
		int[] expected = {1, 2, 3, 0};
		for (int i = 0; i < expected.length; i++) {
			press(DOWN);
			assertEquals(expected[i], selected());
		}
		press(UP);
		assertEquals(4, selected());
	}

	@Test
	public void tapsSelectAndActivateOnlyOnAnItem() {
		tap(menu.getWidth() / 2, 2);
		assertEquals("a tap on the title", 0, selected());
		int[] itemY = field(menu, "itemY");
		// A tap two pixels below item 3's top selects index 2 and stays on the menu. A tap at the
		// bottom edge selects 3 and opens the ad URL.
		tap(menu.getWidth() / 2, itemY[3] + 2);
		assertEquals(2, selected());
		assertSame(menu, field(midlet, "currentDisplayable"));
		tap(menu.getWidth() / 2, menu.getHeight() - 2);
		assertEquals(3, selected());
		awaitAdOpened();
	}

	@Test
	public void playShowsTheSplashThenTheGame() throws InterruptedException {
		press(FIRE);
		await("the splash", () -> current() == midlet.canvas_Processing);
		// Still being on the splash after a second shows a new two-second splash, not the one that
		// already finished.
		Thread.sleep(1000);
		assertSame("the splash lasts its two seconds again", midlet.canvas_Processing, current());
		await("the game", () -> current() == midlet.canvas_Game);
	}

	@Test
	public void moreShowsTheMidInterstitialAndKeepsTheMenu() {
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertSame(menu, field(midlet, "currentDisplayable"));
		assertSame(menu, current());
	}

	@Test
	public void theSelectedBannerScrollsAndOpensTheAdUrl() {
		for (int i = 0; i < 3; i++) {
			press(DOWN);
		}
		int offset = field(midlet, "bannerOffset");
		await("the banner scrolling", () -> (Integer) field(midlet, "bannerOffset") > offset);
		// Drops earlier log lines so that the ad URL must be requested after fire.
		log.clear();
		press(FIRE);
		awaitAdOpened();
	}

	@Test
	public void upFromPlayOpensTheInfoPanelAndFireOrTapGoesBack() {
		press(UP);
		// Up then fire opens the panel. Down is then ignored, fire returns to 1, and a corner tap
		// also closes the panel.
		press(FIRE);
		assertEquals(6, selected());
		Image shot = Image.createImage(menu.getWidth(), menu.getHeight());
		menu.paint(shot.getGraphics());
		assertEquals("Twin Lanes", midlet.getAppProperty("MIDlet-Name"));
		boolean red = false;
		for (int x = 0; x < menu.getWidth(); x++) {
			red |= pixel(shot, x, menu.getHeight() / 4 + 6) == 0xff0000;
		}
		assertTrue("the name in red", red);
		press(DOWN);
		assertEquals("navigation frozen", 6, selected());
		press(FIRE);
		assertEquals(1, selected());
		press(UP);
		press(UP);
		press(FIRE);
		tap(1, 1);
		assertEquals(1, selected());
	}

	@Test
	public void theHostPausingAndResumingShowsTheMenuAgain() throws Exception {
		MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
		// The host pauses the MIDlet while another screen is shown; resuming must bring the menu
		// back.
		host.pauseApp();
		Form call = new Form("call");
		javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(call);
		settle();
		assertSame(call, current());
		host.startApp();
		settle();
		assertSame(menu, current());
	}
}
