package unnamed;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The game's sounds. GameScreen.start creates the players and then sets loaded; a player that
 * failed to load stays null and is skipped.
 */
public final class MusicPlayer {

	public Player backgroundPlayer, blastPlayer, blastPlayer2, pingPlayer;
	public static boolean loaded;

	public MusicPlayer(GameScreen game) {
	}

	/**
	 * 1 starts the looping background music, 2 the ping of a coin, 3 a blast, on the second blast
	 * player while the first still plays.
	 */
	public final void play(int sound) throws MediaException {
		Player player = null;
		if (sound == 1) {
			player = backgroundPlayer;
		} else if (sound == 2) {
			player = pingPlayer;
		} else if (sound == 3) {
			player = (blastPlayer != null && blastPlayer.getState() == Player.STARTED) ? blastPlayer2 : blastPlayer;
		}
		if (!loaded || player == null) {
			return;
		}
		// A short sound plays from its beginning each time; the music goes on where it stopped.
		if (sound != 1) {
			player.setMediaTime(0);
		}
		player.start();
	}

	/** Stops the background music. */
	public final void stop() throws MediaException {
		if (loaded && backgroundPlayer != null) {
			backgroundPlayer.stop();
		}
	}
}
