package unnamed;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

/**
 * A falling enemy. GameScreen sets its sprite and paints it at x, y; a hit on either player ends
 * the game.
 */
public final class Enemy {

	private GameScreen game;

	public int x, y;
	public Sprite sprite;
	int screenWidth;

	public Enemy(GameScreen game) {
		this.game = game;
	}

	public final void init(int distance) {
		screenWidth = game.getWidth();
		reset(distance);
	}

	/** Parks the enemy left of the screen, distance above the top edge. */
	public final void reset(int distance) {
		x = -screenWidth;
		y = -distance;
	}

	final void spawn(int laneX, int y) {
		x = laneX;
		this.y = y;
	}

	/** Falls only while the game runs, like a coin; the player sprites are tested for a hit. */
	public final void update() throws MediaException {
		if (GameScreen.state == GameScreen.STATE_RUNNING) {
			y += GameScreen.laneSpeed;
			// Hits are tested where the enemy is now: until it is painted, a sprite stands where it
			// was last drawn, or at 0,0 when new.
			sprite.setPosition(x, y);
			if (game.playerOne.checkCollision(sprite, 2) || game.playerTwo.checkCollision(sprite, 2)) {
				game.gameOver();
			}
		}
	}
}
