/*
 * Starting from the menu that Phone reached, checks that the title drops in and blinks, items
 * slide in and the background scrolls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LaunchTest extends Phone {

	/** Phone.startPhone has seen the splash give way to the menu; here the menu comes alive. */
	@Test
	public void theSplashLeadsToTheAnimatedMenu() {
		MenuCanvas menu = midlet.canvas_Menu;
		assertSame(menu, current());
		int[] itemY = field(menu, "itemY");
		int[] targetY = field(menu, "targetY");
		await("title dropped in", () -> itemY[0] >= targetY[0]);
		boolean blink = field(menu, "titleBlink");
		await("title blinking", () -> (Boolean) field(menu, "titleBlink") != blink);
		int[] itemX = field(menu, "itemX");
		// Item 2 moves right and item 3 moves left, each until it reaches the centre.
		await("exit and more slid in", () -> itemX[2] >= menu.getWidth() / 2 && itemX[3] <= menu.getWidth() / 2);
		int scroll = field(menu, "scrollOffset");
		await("background scrolling", () -> (Integer) field(menu, "scrollOffset") != scroll);
		// Painting into an offscreen image lets the centre pixel of the bottom row be read.
		Image shot = Image.createImage(menu.getWidth(), menu.getHeight());
		menu.paint(shot.getGraphics());
		assertEquals("company banner at the bottom", 0xffa000, pixel(shot, menu.getWidth() / 2, menu.getHeight() - 1));
	}
}
