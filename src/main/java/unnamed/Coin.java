package unnamed;

import com.obdetro.primary.AppUtil;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

public final class Coin {
	
	private GameScreen game;
	
	private int height;
	private int width;
	/**
	 * Parked far off-screen until setPosition places the coin.
	 */
	private int coinX = -100;
	private int coinY = -1500;
	private int[] frameSequence = {0, 1, 2, 3, 4, 5};
	private Sprite coinSprite;
	
	public Coin(GameScreen game) {
		this.game = game;
	}

	public final void init(){
		width = game.getWidth();
		height = game.getHeight();
		coinX = -100;
		coinY = -1500;
	}
	
	public final void reset(){
		coinX = -100;
		coinY = -1500;
	}
	
	public final void loadSprite() {
		try {
			// Frames are half the player size. Width 240 gives a 21 px frame and a 126 px strip.
			Image img = AppUtil.scaleImage("/game/coin.png",(frameSequence.length * (int)(width * 0.175)) / 2, (int)(width * 0.175) / 2);
			coinSprite = new Sprite(img, img.getWidth() / frameSequence.length, img.getHeight());
			coinSprite.setFrameSequence(frameSequence);
		} catch (Exception e) {
		}
	}
	
	final void setPosition(int x, int y) {
		coinX = x;
		coinY = y;
	}
	
	protected final void paint(Graphics g) {
		coinSprite.setPosition(coinX + (coinSprite.getWidth() / 2), coinY);
		coinSprite.paint(g);
	}
	
	/**
	 * The coin falls and animates only while the game runs, but hits are checked on every call.
	 * The right player is tested only if the left player missed. A hit moves the coin to the
	 * bottom edge.
	 */
	public final void update() throws MediaException {

		if (GameScreen.state == GameScreen.STATE_RUNNING) {
			coinY += GameScreen.laneSpeed;
			coinSprite.nextFrame();
		}
		// Hits are tested where the coin is now: a sprite stands at 0,0 until it is first painted.
		coinSprite.setPosition(coinX + (coinSprite.getWidth() / 2), coinY);
		boolean t=false;
		if(!t)t=game.playerOne.checkCollision(coinSprite, 1);
		if(!t)t=game.playerTwo.checkCollision(coinSprite, 1);
		if(t)	
			coinY = height;
	}
	
}
