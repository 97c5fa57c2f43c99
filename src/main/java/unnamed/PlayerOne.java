/*
 * Left-hand player. init reads the screen size, and loadSprite scales the sprite to 17.5% of the
 * width and calls layout. layout fixes the sprite's row and publishes lanes 0 and 1 in
 * GameScreen.lanes. paint draws the sprite with a particle trail below it and advances the
 * particles, and checkCollision turns pixel hits into a blast or a point.
 */
package unnamed;

import com.obdetro.primary.AppUtil;
import com.obdetro.primary.Midlet;
import com.obdetro.primary.ParticleSystem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

public final class PlayerOne {

	private ParticleSystem effects;
	
	private int height;
	private int width;
	private GameScreen game;
	int positionX;
	int homeX;
	int outerX;
	private int positionY;
	private int[] frames = {0};
	private Sprite playerSprite;
	boolean moving;

	public PlayerOne(GameScreen game) {
		this.game = game;
		this.effects = new ParticleSystem();
	}

	public final void init() {
		width = game.getWidth();
		height = game.getHeight();
		this.effects.reset();
	}

	/**
	 * Requires loadSprite first. Example: width 240 and a 42 px sprite give homeX 60 and
	 * outerX 18, which are published as lanes 0 and 1.
	 */
	final void layout() {
		final int laneWidth = width / 2;
		homeX = laneWidth / 2;
		outerX = homeX - playerSprite.getWidth();
		// The sprite sits 1.5 of its heights above the banner: height 320, a 50 px banner and a 42
		// px sprite give 320-50-42-21 = 207.
		positionY = height - Midlet.company_Banner.getHeight() -playerSprite.getHeight() -playerSprite.getHeight() / 2;
		positionX = homeX;
		GameScreen.lanes[0] = homeX;
		GameScreen.lanes[1] = outerX;
		this.effects.restart();
	}

	public final void loadSprite()  {
		for (int i = 0; i < 2; i++) {
			// Frames are square: width 240 gives 42 px.
			final Image img = AppUtil.scaleImage("/game/player_1.png", frames.length * (int)(width * 0.175), (int)(width * 0.175));
			playerSprite = new Sprite(img, img.getWidth() / frames.length, img.getHeight());
			playerSprite.setFrameSequence(frames);
		}
		layout();
	}

	protected final void paint(Graphics g) {
		playerSprite.setPosition(positionX, positionY);
		playerSprite.paint(g);
		
		effects.draw(g, positionX+playerSprite.getWidth()/2, positionY+playerSprite.getHeight(), 0);
		
		// The particles advance once per paint here, while PlayerTwo advances its own in move.
		effects.update();
		effects.addItem();
	}

	/**
	 * Same hit rules as PlayerTwo: type 2 is the blast with sound 3, type 1 is one point with
	 * sound 2.
	 */
	public final boolean checkCollision(Sprite s, int type) throws MediaException {
		if (playerSprite.collidesWith(s, true) && type==2){
			game.level.blast.start();			
			game.sound.play(3);
			return true;
		}
		if (playerSprite.collidesWith(s, true) && type==1){
			game.level.addScore(1);
			game.sound.play(2);
			return true;
		}
		return false;
	}

	public final void toggleMove() {
		moving = !moving;
	}
}
