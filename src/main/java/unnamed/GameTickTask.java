/*
 * Timer callback that runs one GameScreen.tick per firing and prints any MediaException's stack
 * trace instead of letting it escape run.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.media.MediaException;

final class GameTickTask extends TimerTask {
	
	private GameScreen game;

	GameTickTask(GameScreen game) {
		this.game = game;
	}

	public final void run() {
		try {
			game.tick();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
}
