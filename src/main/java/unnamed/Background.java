/*
 * Scrolling backdrop for the game screen. init scales one image to width by height, so the owner
 * must set those fields first. paint draws the image twice, one screen height apart, so the
 * downward scroll driven by scroll leaves no gap.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import com.obdetro.primary.AppUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Background {
	GameScreen game;
	public int height;
	public int width;
	private int scrollY;
	private Sprite backgroundSprite;
	private static final Random random = new Random();

	public Background(GameScreen game) {
		this.game = game;
	}

	public final void init() {

		try {
			// A load failure is swallowed, which leaves backgroundSprite unset.
			Image img = AppUtil.scaleImage("/game/bg.png", width, height);
			backgroundSprite = new Sprite(img, img.getWidth(), img.getHeight());
		} catch (Exception e) {			
		}
		generateOrder();
	}

	public final void generateOrder() {

		int newNumber;
		Vector numbers = new Vector(100);

		int a = 0;

		do {
			// nextInt() % 100 lies in -99..99, so negating gives 0..99. The loop ends only once
			// all 100 values have been drawn, so the result is a random ordering.
			if((newNumber = random.nextInt() % 100) < 0){
				newNumber = -newNumber;
			}

			if (!numbers.contains(new Integer(newNumber))) {
				numbers.addElement(new Integer(newNumber));
				a++;
			}

		} while (a < 100);


		for (int i = 0; i < 7; i++) {
			int p = Integer.parseInt(numbers.elementAt(i).toString());


		}
	}

	protected final void paint(Graphics g) {

		backgroundSprite.setPosition(0, scrollY);
		backgroundSprite.paint(g);
		backgroundSprite.setPosition(0, scrollY - height);
		backgroundSprite.paint(g);

	}

	public final void scroll() {

		// Scrolling happens only while the game runs.
		if (GameScreen.state == GameScreen.STATE_RUNNING) {

			scrollY += GameScreen.laneSpeed;

			if (scrollY > height) {
				scrollY = 0;
			}
		}
	}

	public final void release() {				
		backgroundSprite = null;		
	}
}
