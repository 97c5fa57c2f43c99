/*
 * Shows a title image above a 20-frame animation on a black full-screen canvas for about two
 * seconds, then hands control to the menu or the game. start() scales the images, makes the
 * midlet's processing canvas current and schedules a SplashTask, which calls tick() every
 * tickPeriod ms. tick counts frames and advances the animation; at totalTicks it calls the midlet
 * for target 1 or 2 and cancels the timer. Input is ignored.
 */
package unnamed;

import com.obdetro.primary.AppUtil;
import com.obdetro.primary.Midlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

public final class SplashCanvas extends Canvas {

	private int frameCount = 0, target;
	private int tickPeriod = 100;
	private int totalTicks = 2000;
	private Timer timer;
	private int width, height;
	private Midlet midlet;
	
	
	// Media objects
	private Image titleImage;
	private Sprite animationSamples;
	
	//Anim variables
	private int animationRows = 20;
	private int animationColumns = 1;
	private int[] sequence= {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19};
	
	public SplashCanvas(Midlet midlet) {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		
		this.midlet = midlet;
		
	}

	public final void start(int target) {
		try {
			titleImage = AppUtil.scaleImage("/menu/title.png", (int) (width * .62),
						(int) (height * .1875));
			Image spriteImage = AppUtil.scaleImage("/menu/anim1.png",
					animationColumns * (int) (width * .62),
					animationRows * (int) (height * .025));
			
	        // The strip is one column of 20 rows, each (int)(height*.025) tall, so every row is
	        // one frame; height 320 gives 8-pixel frames from a 160-pixel image.
	        animationSamples = new Sprite(spriteImage, spriteImage.getWidth()/animationColumns, spriteImage.getHeight()/animationRows);
	        animationSamples.setFrameSequence(sequence);
	        
		} catch (Exception e) {
		}
		
		this.target = target;

		frameCount = 0;
		// 2000 / 100 gives 20 ticks, about two seconds at the 100 ms period.
		totalTicks = 2000 / tickPeriod;
	
		
		Display.getDisplay(midlet).setCurrent(midlet.canvas_Processing);

		// Schedules only when no timer exists; tick clears the field when it finishes, so a later
		// start() can schedule again.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new SplashTask(this), 50, tickPeriod);
		}

	}

	protected final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, width, height);
		g.drawImage(titleImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
		animationSamples.setPosition( width/2 - animationSamples.getWidth()/2, height/2+titleImage.getHeight()/2);
		animationSamples.paint(g);

	}

	protected final void keyPressed(int keyCode) {

	}
	protected final void keyReleased(int keyCode) {
	}
	protected final void pointerPressed(int x, int y) {
	}

	protected final void pointerReleased(int x, int y) {
	}
	protected final void pointerDragged(int x, int y) {
	}

	protected final void hideNotify() {
		super.hideNotify();
	}

	/**
	 * frameCount climbs to totalTicks; on the tick where they are equal it is bumped once more, so
	 * the hand-off runs exactly once and later ticks match neither branch. A target other than 1
	 * or 2 calls nothing, but the timer is still cancelled.
	 */
	public final void tick() throws MediaException {
		if (totalTicks > frameCount) {
			frameCount++;
		} else if (frameCount == totalTicks) {
			frameCount++;

			if(target == 1)
			{
				midlet.callToMenu();
			}
			else if (target == 2)
			{
				midlet.callToGame();
			}
			
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		animationSamples.nextFrame();
		repaint();
		serviceRepaints();
	}
}
