/*
 * Animated main menu. initMenu scales the images, computes where each item should end up, shows
 * this canvas and starts a timer whose RepaintTask calls tick every delay ms. tick repaints
 * synchronously, scrolls the background up and periodically refreshes the small ad. paint draws
 * the background, then the title and buttons, which slide 5 px per paint toward their targets,
 * then the ad banner. Key and pointer releases set selectedIndex (0 play, 1 exit, 2 more, 3 ad, 6
 * info screen), and activateSelection acts on it. The item positions change inside paint, so the
 * animation speed follows the paint rate.
 */
package unnamed;

import com.obdetro.primary.AppUtil;
import com.obdetro.primary.Midlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuCanvas extends Canvas {

	private int height;
	private int width;

	/**
	 * Timer period in ms. It also sets the ad refresh interval and the value passed to
	 * paintAdBanner (1000/50 = 20).
	 */
	private int delay = 50;
	
	/**
	 * Counts ticks up to 15000/delay = 300. The next tick refreshes the small ad and resets the
	 * count, so a refresh comes every 301 ticks, about 15 s.
	 */
	private int adCounter = 0;

	private int centerX;
	private int centerY;
	private int selectedIndex = 0;
	private Image titleImage;
	private Image titleBlinkImage;

	private Image playImage;
	private Image moreImage;
	private Image exitImage;
	
	private Image playSelectedImage;
	private Image moreSelectedImage;
	private Image exitSelectedImage;

	private Midlet midlet;

	private Timer timer;

	/**
	 * Current positions, animated in paint toward targetY and targetX: index 0 is the title, 1
	 * play, 2 exit and 3 more. Items 2 and 3 also slide in horizontally.
	 */
	private int[] itemY = new int[5];
	private int[] targetY = new int[5];

	private int[] itemX = new int[5];
	private int[] targetX = new int[5];

	private Sprite backgroundSprite;
	private int scrollOffset;

	private boolean titleBlink = false;

	private int frameCounter = 0;

	public MenuCanvas(Midlet midlet) {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		this.midlet = midlet;
	}

	public final void initMenu() {
		try {
			Image i = AppUtil.scaleImage("/game/bg.png", width, height);
			backgroundSprite = new Sprite(i, i.getWidth(), i.getHeight());
			// Intro screen images
			titleImage = AppUtil.scaleImage("/menu/title.png", width, width / 2);
			titleBlinkImage = AppUtil.scaleImage("/menu/title_1.png", width, width / 2);

			playImage = AppUtil.scaleImage("/menu/play.png", width / 4, width / 4);
			moreImage = AppUtil.scaleImage("/menu/moretag.png", width / 3, width / 10);
			exitImage = AppUtil.scaleImage("/menu/exit.png", width / 3, width / 10);

			playSelectedImage = AppUtil.scaleImage("/menu/play.png", (int) (width / 3.5), (int) (width / 3.5));
			moreSelectedImage = AppUtil.scaleImage("/menu/moretag.png", width / 2, width / 8);
			exitSelectedImage = AppUtil.scaleImage("/menu/exit.png", width / 2, width / 8);
		} catch (Exception e) {
		}

		centerX = width / 2;
		centerY = height / 2;

		// Example: width 240, height 320, a 50 px banner, a 60 px play image and a 24 px more
		// image give targets 110, 120, 196, 236 and 276. This needs the banner and these images to
		// be loaded; a scaling failure above leaves them null.
		targetY[0] = (centerY - Midlet.company_Banner.getHeight());
		targetY[1] = targetY[0] + width / 24;

		targetY[2] = targetY[1] + playImage.getHeight() + width / 15;
		targetY[3] = targetY[2] + moreImage.getHeight() + width / 15;
		targetY[4] = targetY[3] + moreImage.getHeight() + width / 15;

		for (int i = 0; i < itemY.length; i++) {
			itemY[i] = 0;
		}

		for (int i = 0; i < itemX.length; i++) {
			itemX[i] = width / 2;
		}

		// Net effect: exit starts half its width off the left edge and more starts half its width
		// off the right edge, while the other items start centred.
		for (int i = 0; i < itemX.length; i++) {

			itemX[0] = width / 2;
			itemX[1] = width / 2;

			itemX[2] = (-moreImage.getWidth() / 2);
			itemX[3] = (width + moreImage.getWidth() / 2);
			itemX[4] = width / 2;
		}

		targetX[0] = width / 2;
		targetX[1] = width / 2;
		targetX[2] = width / 2;
		targetX[3] = width / 2;
		targetX[4] = width / 2;

		Display.getDisplay(midlet).setCurrent(midlet.canvas_Menu);

		// The null check keeps a second initMenu call from starting another timer. The first tick
		// comes after 50 ms.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RepaintTask(this), 50, delay);
		}
	}

	protected final void paint(Graphics g) {

		g.setColor(0, 255, 255);
		g.fillRect(0, 0, width, height);
		// The offset only decreases, so a second copy one height below fills the strip that the
		// first copy leaves uncovered.
		backgroundSprite.setPosition(0, scrollOffset);
		backgroundSprite.paint(g);
		backgroundSprite.setPosition(0, scrollOffset + height);
		backgroundSprite.paint(g);

		g.drawImage(((!titleBlink) ? titleImage : titleBlinkImage), centerX, itemY[0], Graphics.HCENTER | Graphics.BOTTOM);

		// The title is anchored at its bottom edge and slides down 5 px per paint until it reaches
		// targetY[0]. After that it switches between the two title images every 10th paint.
		if (itemY[0] < targetY[0]) {
			itemY[0] += 5;
		} else {

			frameCounter++;

			// Blink the title every 10 frames
			if (frameCounter % 10 == 0) {
				titleBlink = !titleBlink;
			}
		}

		
		{

			if (selectedIndex == 0) {
				// The play button is always drawn at its final row; only its highlight changes
				// with the selection.
				g.drawImage(playSelectedImage,itemX[1], targetY[1], Graphics.HCENTER|Graphics.TOP);
			} else {
				g.drawImage(playImage,itemX[1], targetY[1], Graphics.HCENTER|Graphics.TOP);
			}

			if (itemY[1] < targetY[1]) {
				itemY[1] += 5;
			}
			// for second itme;

			if (selectedIndex == 1) {
				g.drawImage(exitSelectedImage, itemX[2], itemY[2], Graphics.HCENTER | Graphics.TOP);
			} else {
				g.drawImage(exitImage, itemX[2], itemY[2], Graphics.HCENTER | Graphics.TOP);
			}

			if (itemY[2] < targetY[2]) {
				itemY[2] += 5;
			}

			// Exit moves right only after the play row has stopped. With play stopping at 120,
			// exit keeps falling past it and then steps from -40 to 120 in 32 moves.
			if (itemX[2] < targetX[2] && itemY[2] > itemY[1]) {
				itemX[2] += 5;
			}

			// for third itme;

			if (selectedIndex == 2) {
				g.drawImage(moreSelectedImage, itemX[3], itemY[3], Graphics.HCENTER | Graphics.TOP);
			} else {
				g.drawImage(moreImage, itemX[3], itemY[3], Graphics.HCENTER | Graphics.TOP);
			}

			if (itemY[3] < targetY[3]) {
				itemY[3] += 5;
			}

			// More mirrors exit, stepping left from beyond the right edge toward the centre.
			if (itemX[3] > targetX[3] && itemY[2] > itemY[1]) {
				itemX[3] -= 5;
			}

			// for fourth itme;

			if (itemY[4] < targetY[4]) {
				itemY[4] += 5;
			}
		}

		if (selectedIndex == 3) {
			// Index 3 highlights the ad banner at the bottom.
			midlet.paintAdBanner(g, width / 2, height - Midlet.company_Banner.getHeight(), true, 1000/delay);
		} else {
			midlet.paintAdBanner(g, width / 2, height - Midlet.company_Banner.getHeight(), false, 1000/delay);
		}

		// info screen with the application properties
		if (selectedIndex == 6) {
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
			int h = (height / 4);

			g.setFont(font);

			g.setColor(255, 255, 255);
			g.fillRoundRect(0, 0, width, height, 50, 50);

			g.setColor(0, 0, 0);
			g.fillRoundRect(font.getHeight(), font.getHeight(), width - 2 * font.getHeight(), height - 2 * font.getHeight(), 50, 50);
			g.setColor(0xff, 0x00, 0x00);
			g.setFont(font);
			g.drawString(midlet.getAppProperty("MIDlet-Name"), (width - font.stringWidth(midlet.getAppProperty("MIDlet-Name"))) / 2, h, Graphics.TOP | Graphics.LEFT);
			g.setColor(0x00, 0xff, 0x00);
			g.drawString(midlet.getAppProperty("MIDlet-Vendor"), (width - font.stringWidth(midlet.getAppProperty("MIDlet-Vendor"))) / 2, h + 2 * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.setColor(0x00, 0xff, 0x00);
			g.drawString(midlet.getAppProperty("MIDlet-Version"), (width - font.stringWidth(midlet.getAppProperty("MIDlet-Version"))) / 2, h + 3 * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.setColor(0x00, 0xff, 0x00);
			g.drawString("Copyright by ", (width - font.stringWidth("Copyright by ")) / 2, height - h, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 255, 255);
			g.drawString("BACK", (width - font.stringWidth("BACK")) / 2, height - 2 * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	protected final void keyPressed(int keyCode) {

	}

	protected final void keyReleased(int keyCode) {
		// Down cycles through 0 to 3 and wraps. Up from 0 wraps to 4, which fire turns into the
		// info screen. While index 6 is shown, up and down do nothing.
		switch (keyCode) {
		case -5: // fire
			activateSelection();
			return;
		case -4: // right
			return;
		case -3: // left
			return;
		case -2: // down
			if (selectedIndex != 6) {
				selectedIndex++;
				if (selectedIndex > 3) {
					selectedIndex = 0;
				}
			}
			return;
		case -1: // up
			if (selectedIndex != 6) {
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = 4;
				}
			}
			return;
		}
	}

	private void activateSelection() {

		if (selectedIndex == 0) {

			// Starting the game stops the menu timer and drops the button images.
			midlet.callToProcessing(2);

			if (timer != null) {
				timer.cancel();
				timer = null;
			}

			playImage = null;
			moreImage = null;
			exitImage = null;

			playSelectedImage = null;
			moreSelectedImage = null;
			exitSelectedImage = null;

		} else if (selectedIndex == 1) {
			midlet.destroyApp(true);
		} else if (selectedIndex == 2) {
			midlet.InAppBillboard();
		} else if (selectedIndex == 3) {
			midlet.AdAction();
		} else if (selectedIndex == 4) {
			// Index 4 opens the info screen; firing while it is shown returns to the menu with
			// exit selected.
			selectedIndex = 6;
		} else if (selectedIndex == 6) {
			selectedIndex = 1;
		}
	}

	protected final void pointerPressed(int x, int y) {

	}

	protected final void pointerReleased(int x, int y) {
		if (selectedIndex != 6) {

			// Play is hit-tested by row only. Exit and more use the larger selected-image bounds
			// around their centred x, and the bottom banner strip selects the ad. Releases
			// elsewhere are ignored, but on the info screen any release leaves it.
			if (y > itemY[1] && y < itemY[1] + playImage.getHeight()) {
				selectedIndex = 0;
			} else if (y > itemY[2] && y < itemY[2] + exitSelectedImage.getHeight() && x > targetX[2] - (exitSelectedImage.getWidth() / 2) && x < targetX[2] + exitSelectedImage.getWidth() / 2) {
				selectedIndex = 1;
			} else if (y > itemY[3] && y < itemY[3] + exitSelectedImage.getHeight() && x > targetX[3] - (exitSelectedImage.getWidth() / 2) && x < targetX[3] + exitSelectedImage.getWidth() / 2) {
				selectedIndex = 2;
			} else if (y > height - Midlet.company_Banner.getHeight()) {
				selectedIndex = 3;
			} else {
				return;
			}
		}
		activateSelection();
	}

	protected final void pointerDragged(int x, int y) {

	}

	protected final void hideNotify() {
		super.hideNotify();
	}

	public final void tick() {
		if (adCounter < 15000 / delay)
			adCounter++;
		else {
			midlet.adSmall.refresh();
			adCounter = 0;
		}
		// serviceRepaints blocks until paint finishes, so the offset changes between frames and
		// not during one.
		this.repaint();
		this.serviceRepaints();
		scrollOffset -= 5;
		// Once a whole image height has scrolled off the top, the offset resets to 0.
		if (scrollOffset + height <= 0) {
			scrollOffset = 0;
		}
	}
}
