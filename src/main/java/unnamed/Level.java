package unnamed;

import com.obdetro.primary.AppUtil;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Score, best score and the blast shown after a crash. The best score is kept in the "highscore"
 * record store under the key "best".
 */
public final class Level {

	private GameScreen game;

	public int score;
	private int best;
	private Image blastImage;

	/** Started by a player on a crash; the blast then shows for this many frames. */
	public final class Blast {
		private int frames;

		public final void start() {
			frames = 20;
		}
	}

	public final Blast blast = new Blast();

	public Level(GameScreen game) {
		this.game = game;
	}

	public final void init() {
		reset();
		try {
			best = Integer.parseInt(AppUtil.loadScore("best"));
		} catch (NumberFormatException e) {
			// loadScore answers with the store's error message when the store fails.
			best = 0;
		}
	}

	public final void reset() {
		score = 0;
		blast.frames = 0;
	}

	public final void addScore(int points) {
		score += points;
		if (score > best) {
			best = score;
			AppUtil.saveScore("best", String.valueOf(best));
		}
	}

	public final void loadImages() {
		blastImage = AppUtil.scaleImage("/game/blast.png", game.width / 2, game.width / 2);
	}

	public final void release() {
		blastImage = null;
	}

	protected final void paint(Graphics g) {
		Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(f);
		g.setColor(0x000000);
		g.drawString("SCORE " + score, 2, 2, Graphics.TOP | Graphics.LEFT);
		g.drawString("BEST " + best, game.width - 2, 2, Graphics.TOP | Graphics.RIGHT);
		if (blast.frames > 0) {
			blast.frames--;
			g.drawImage(blastImage, game.width / 2, game.height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
}
