/*
 * Each test drives one game through keys and taps: the tutorial, lane changes, spawning, scoring,
 * crashes, pause and the banner. GameScreen.state and GameScreen.lanes are static and shared, so
 * every test first reaches a fresh game through the splash. Pixels are read by painting the game
 * into an offscreen image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

import com.obdetro.primary.AppUtil;

public class GameTest extends Phone {

	/**
	 * These are the GameScreen.state values that the assertions expect for running, paused, over
	 * and the banner.
	 */
	static final int RUNNING = 0, PAUSED = 1, OVER = 2, BANNER = 3;

	/**
	 * This is read when JUnit creates each test instance, which happens after Phone.startPhone has
	 * assigned midlet.
	 */
	GameScreen game = midlet.canvas_Game;

	/** Each test begins in a new game, reached as play does: through the splash. */
	@Before
	public void inANewGame() {
		// A splash that is still timing out would overlap the next one, so its timer must be gone
		// before another is requested.
		await("the splash's end", () -> field(midlet.canvas_Processing, "timer") == null);
		midlet.callToProcessing(2);
		await("the game", () -> current() == game && field(midlet.canvas_Processing, "timer") == null);
		assertEquals(RUNNING, GameScreen.state);
	}

	/** The first key only clears the tutorial. */
	void begin() {
		press(Canvas.KEY_NUM5);
		assertTrue(field(game, "started"));
	}

	int music() {
		return game.sound.backgroundPlayer.getState();
	}

	/** An enemy dropped on the left player; game over stops the music. */
	void crash() {
		// Placing the enemy at the left player's x, halfway down, lets the next Enemy.update find
		// a hit. A stopped Player returns to PREFETCHED, which shows that the music halted.
		Enemy[] enemies = field(game, "slotOfEnemies");
		enemies[0].spawn(game.playerOne.positionX, game.height / 2);
		await("game over", () -> GameScreen.state == OVER && music() == Player.PREFETCHED);
	}

	Image shot() {
		// A mutable image of the screen's size, painted directly, gives readable pixels.
		Image shot = Image.createImage(game.width, game.height);
		game.paint(shot.getGraphics());
		return shot;
	}

	@Test
	public void theTutorialShowsAndTheMusicPlaysUntilTheFirstKey() {
		assertFalse(field(game, "started"));
		assertEquals(0x5a5a5a, pixel(shot(), game.width / 2, game.height / 2));
		assertEquals(Player.STARTED, music());
		// Key 1 otherwise toggles the left player, so an unchanged moving flag shows that the key
		// was spent on the tutorial.
		boolean moving = game.playerOne.moving;
		press(Canvas.KEY_NUM1);
		assertTrue(field(game, "started"));
		assertEquals("the first key only clears the tutorial", moving, game.playerOne.moving);
		assertEquals(0xc8e6c8, pixel(shot(), game.width / 2, game.height / 2));
	}

	@Test
	public void keysAndTapsToggleEachPlayerBetweenItsLanes() {
		begin();
		// The copy keeps the old order because the lanes change in place. If the lanes were a, b,
		// c, d before, slot 0 must then hold b and slot 3 must hold a.
		int[] lanes = GameScreen.lanes.clone();
		press(Canvas.KEY_NUM1);
		assertTrue(game.playerOne.moving);
		assertEquals(lanes[1], GameScreen.lanes[0]);
		assertEquals(lanes[0], GameScreen.lanes[3]);
		await("the left player in its other lane", () -> game.playerOne.positionX <= game.playerOne.outerX);
		tap(game.width / 4, game.height / 2);
		assertFalse(game.playerOne.moving);
		press(Canvas.KEY_NUM3);
		assertTrue((Boolean) field(game.playerTwo, "moving"));
		int rightBound = field(game.playerTwo, "rightBound");
		await("the right player in its other lane", () -> (Integer) field(game.playerTwo, "positionX") >= rightBound);
		tap(game.width * 3 / 4, game.height / 2);
		assertFalse((Boolean) field(game.playerTwo, "moving"));
		// Particles may show only in later frames, so each poll paints a new shot. It scans every
		// pixel, with alpha masked off, for pure red and pure blue.
		await("particles trailing both players", () -> {
			int[] trail = new int[game.width * game.height];
			shot().getRGB(trail, 0, game.width, 0, 0, game.width, game.height);
			boolean red = false, blue = false;
			for (int i = 0; i < trail.length; i++) {
				red |= (trail[i] & 0xffffff) == 0xff0000;
				blue |= (trail[i] & 0xffffff) == 0x0000ff;
			}
			return red && blue;
		});
	}

	@Test
	public void enemiesAndCoinsSpawnInTheLanesAndFall() {
		begin();
		Enemy[] enemies = field(game, "slotOfEnemies");
		Coin[] coins = field(game, "slotOfCoins");
		Background background = ((Background[]) field(game, "backgrounds"))[0];
		int scroll = field(background, "scrollY");
		int y = enemies[0].y;
		await("the enemies falling", () -> enemies[0].y > y);
		await("the background scrolling", () -> (Integer) field(background, "scrollY") != scroll);
		// Arrays.binarySearch needs a sorted array to tell whether an x is exactly one of the
		// lanes.
		int[] lanes = GameScreen.lanes.clone();
		Arrays.sort(lanes);
		// An array is used because the lambda cannot assign locals. The flags persist across
		// polls, so the enemy and the coin may be seen at different times.
		boolean[] seen = new boolean[2];
		await("an enemy and a coin in the lanes", () -> {
			for (int i = 0; i < enemies.length; i++) {
				seen[0] |= Arrays.binarySearch(lanes, enemies[i].x) >= 0;
				seen[1] |= Arrays.binarySearch(lanes, (Integer) field(coins[i], "coinX")) >= 0;
			}
			// An enemy may land on a player during the wait. Fire restarts the game and the
			// tutorial is cleared again, so spawning goes on.
			if (GameScreen.state == OVER) {
				press(FIRE);
				begin();
			}
			return seen[0] && seen[1];
		});
	}

	@Test
	public void aCoinScoresOneAndTheBestScoreIsKept() {
		begin();
		Coin coin = ((Coin[]) field(game, "slotOfCoins"))[0];
		await("the first tick's point", () -> game.level.score > 0);
		int score = game.level.score;
		assertEquals("a new game starts from the first tick's point", 1, score);
		int before = field(game.level, "best");
		coin.setPosition(game.playerOne.positionX, game.height / 2);
		await("the coin caught", () -> (Integer) field(coin, "coinY") >= game.height);
		// Pausing freezes the score so that no further tick changes it before the checks.
		press(LEFT_SOFT);
		assertEquals(score + 1, game.level.score);
		int best = field(game.level, "best");
		// For example, with 5 stored and a score of 2 the best stays 5; with 0 stored it becomes
		// 2.
		assertEquals(Math.max(before, score + 1), best);
		assertEquals(String.valueOf(best), AppUtil.loadScore("best"));
		press(RIGHT_SOFT);
		await("the menu", () -> current() == midlet.canvas_Menu);
		inANewGame();
		assertEquals(best, (int) field(game.level, "best"));
	}

	@Test
	public void anEnemyOnAPlayerBlastsAndEndsTheGame() {
		begin();
		crash();
		// This is checked before shot(), since each paint of the level counts the blast's frames
		// down.
		assertTrue("the blast shows", (Integer) field(game.level.blast, "frames") > 0);
		assertEquals(0xff6400, pixel(shot(), game.width / 2, game.height / 2));
		assertSame("the mid interstitial ran", game, field(midlet, "currentDisplayable"));
	}

	@Test
	public void afterGameOverOkRestartsAndExitLeavesForTheMenu() {
		begin();
		crash();
		press(FIRE);
		assertEquals(RUNNING, GameScreen.state);
		assertTrue(game.level.score <= 1);
		assertEquals(Player.STARTED, music());
		begin();
		crash();
		// After game over, the bottom-right corner leaves through the splash; while the game is
		// running, the same tap opens the banner.
		tap(game.width - 2, game.height - 2);
		await("the splash", () -> current() == midlet.canvas_Processing);
		await("the menu", () -> current() == midlet.canvas_Menu);
	}

	@Test
	public void pauseStopsTheMusicAndResumesOrLeaves() {
		begin();
		press(LEFT_SOFT);
		assertEquals(PAUSED, GameScreen.state);
		// Stopping a started Player returns it to PREFETCHED.
		assertEquals(Player.PREFETCHED, music());
		press(FIRE);
		assertEquals(RUNNING, GameScreen.state);
		assertEquals(Player.STARTED, music());
		tap(2, game.height - 2);
		assertEquals("a tap on PAUSE", PAUSED, GameScreen.state);
		tap(game.width / 2, game.height / 2);
		assertEquals(RUNNING, GameScreen.state);
		// Covering the canvas with another screen must pause the game by itself.
		Display.getDisplay(midlet).setCurrent(new Form("call"));
		await("paused when hidden", () -> GameScreen.state == PAUSED);
		Display.getDisplay(midlet).setCurrent(game);
		settle();
		press(RIGHT_SOFT);
		await("the menu", () -> current() == midlet.canvas_Menu);
	}

	@Test
	public void everyTwentyPointsShortenTheTickDownToTenMs() throws InterruptedException {
		begin();
		// Each round sets the score to 20 and waits for a tick 5 ms shorter. From a start of 25,
		// it waits for 20, then 15, then 10.
		for (int period = field(game, "frameMillis"); period > 10; period -= 5) {
			int next = period - 5;
			game.level.score = 20;
			await("a tick of " + next + " ms", () -> (Integer) field(game, "frameMillis") == next);
		}
		// At 10 ms the floor holds: after 100 ms, the score and the tick must both be unchanged.
		game.level.score = 20;
		Thread.sleep(100);
		assertEquals(20, game.level.score);
		assertEquals(10, (int) field(game, "frameMillis"));
	}

	@Test
	public void theBannerStateScrollsAndOpensTheAdUrl() {
		begin();
		press(UP);
		assertEquals(BANNER, GameScreen.state);
		press(DOWN);
		assertEquals(RUNNING, GameScreen.state);
		tap(game.width - 2, game.height - 2);
		assertEquals(BANNER, GameScreen.state);
		awaitAdOpened();
		int offset = field(midlet, "bannerOffset");
		await("the banner scrolling", () -> (Integer) field(midlet, "bannerOffset") > offset);
		// awaitAdOpened cleared the log, so this wait needs a new request made by fire.
		press(FIRE);
		awaitAdOpened();
		tap(game.width / 2, game.height / 2);
		assertEquals(RUNNING, GameScreen.state);
	}
}
