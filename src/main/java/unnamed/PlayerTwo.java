/*
 * Right-hand player that slides 8 px per move call between two x bounds: rightward while moving is
 * set and leftward otherwise, with toggleMove flipping the direction. loadSprite scales the sprite
 * and computes its bounds and row, publishing the bounds as lanes 2 and 3. layout recomputes them
 * and restarts the particle trail. paint draws the sprite and its trail, and checkCollision scores
 * hits against falling sprites.
 */
package unnamed;

import com.obdetro.primary.AppUtil;
import com.obdetro.primary.Midlet;
import com.obdetro.primary.ParticleSystem;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

public final class PlayerTwo {

	private ParticleSystem effects;
	
	private int height;
	private int screenWidth;
	private GameScreen game;
	private int positionX;
	private int leftBound;
	private int rightBound;
	private int positionY;
	private int[] frames = {0};
	private Sprite playerSprite;
	private boolean moving;

	public PlayerTwo(GameScreen game) {
		this.game = game;
		this.effects = new ParticleSystem();
	}

	public final void init() {
		screenWidth = game.getWidth();
		height = game.getHeight();
		this.effects.reset();
	}

	public final void layout() {
		computePositions();
		this.effects.restart();
	}

	private void computePositions() {
		int laneWidth = screenWidth / 2;
		// The bounds span one sprite width to the left of the right lane's centre: width 240 and a
		// 42 px sprite give 138 and 180. The row matches PlayerOne's.
		leftBound = (laneWidth + laneWidth / 2) - playerSprite.getWidth();
		rightBound = leftBound + playerSprite.getWidth();
		positionY = (height - Midlet.company_Banner.getHeight()) - playerSprite.getHeight() - playerSprite.getHeight() / 2;
		positionX = leftBound;
		GameScreen.lanes[2] = leftBound;
		GameScreen.lanes[3] = rightBound;
	}

	public final void loadSprite() {
		for (int i = 0; i < 2; i++) {
			Image img = AppUtil.scaleImage("/game/player_2.png", frames.length * (int) (screenWidth * 0.175), (int) (screenWidth * 0.175));
			playerSprite = new Sprite(img, img.getWidth() / frames.length, img.getHeight());
			playerSprite.setFrameSequence(frames);
		}
		computePositions();
	}

	protected final void paint(Graphics g) {
		playerSprite.setPosition(positionX, positionY);
		playerSprite.paint(g);
		// for particle draw
		effects.draw(g, positionX+playerSprite.getWidth()/2, positionY+playerSprite.getHeight(), 1);
	}

	public final void move() {
		if (moving) {
			// The bound is checked before the step, so the sprite can stop past it: from 138 it
			// goes to 178, then 186. Going back, 186 reaches 138 exactly.
			if (positionX < rightBound) {
				positionX += 8;
			}
		} else {
			if (positionX > leftBound) {
				positionX -= 8;
			}
		}
		// for paticle effect
		effects.update();
		// The particles advance here, once per move, not in paint.
		effects.addItem();
	}
	
	/**
	 * Pixel-level collision. Type 2 starts the blast and plays sound 3; type 1 adds one point and
	 * plays sound 2. Other types never count as a hit.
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
