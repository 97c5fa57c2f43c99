/*
 * Runs a two-player lane game on a full-screen canvas. The constructor only builds the level,
 * background, players, four enemies and four coins, so start() must run before painting or
 * ticking: it loads sounds, positions and images, then startPlay() shows the game canvas and
 * schedules the tick timer. Each tick advances spawning, player motion, scrolling and ad refresh
 * while the state is running, then repaints synchronously. Key and pointer handlers move the
 * static state among running, paused, banner and over, and reinitialize() resets the same objects
 * for a new round.
 */
package unnamed;

import com.obdetro.primary.AppUtil;
import com.obdetro.primary.Midlet;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Game canvas. GameTickTask calls tick() every frameMillis ms, and paint() shows the overlay that
 * matches the state.
 */
public final class GameScreen extends Canvas {

	public int width, height;
	/**
	 * frameMillis is the tick period in ms and also sets the ad timing and the rate passed to the
	 * banner. adCounter counts ticks between small-ad refreshes.
	 */
	private int frameMillis = 60, adCounter = 0;
	private Midlet midlet;
	private Timer timer;
	//Game object references
	public Level level;
	private Background[] backgrounds = new Background[1];
	public MusicPlayer sound;
	
	//Game variables
	public static int state;
	public static int STATE_RUNNING = 0;
	private static int STATE_PAUSED = 1;
	private static int STATE_OVER = 2;
	private static int STATE_BANNER = 3;
	
	//Player object references
	PlayerOne playerOne;
	PlayerTwo playerTwo;

	//UI object references
	private Image tutorialImage;
	
	//Enemy and coin objects
	private int slotEnemies = 4;
	/**
	 * Round-robin indices into the enemy and coin slots, wrapping at slotEnemies (4), so the fifth
	 * spawn reuses slot 0 whatever it holds.
	 */
	private int numSlotEnemies = 0;
	private int numSlotObjects = 0;
	private Enemy[] slotOfEnemies = new Enemy[slotEnemies];
	private Coin[] slotOfCoins = new Coin[slotEnemies];
	/**
	 * Stays false until the first key or in-game touch. While false the tutorial image is drawn
	 * and tick skips spawning and player motion, though scrolling and enemy updates still run.
	 */
	private boolean started;
	
	/**
	 * Four values passed to spawn and setPosition as the lane argument; rotateLanes shifts them
	 * one place on every spawn and every key-1 press.
	 */
	public static int lanes[] = {0, 0, 0, 0};
	public static int laneSpeed = 8;

	/**
	 * Ticks since the last spawn; a spawn happens when it passes 30, so on every 31st started
	 * tick.
	 */
	private int rotateSpawn;

	/**
	 * width and height are read after setFullScreenMode, so they cover the whole screen.
	 */
	public GameScreen(Midlet midlet) { 
		setFullScreenMode(true);
		width = this.getWidth();
		height = this.getHeight();
		this.midlet = midlet;

		/***
		 * Initializing all games objects
		 */
		level = new Level(this);
		for (int i = 0; i < backgrounds.length; i++) {
			backgrounds[i] = new Background(this);
		}

		playerOne = new PlayerOne(this);
		playerTwo = new PlayerTwo(this);
		for (int i = 0; i < slotOfEnemies.length; i++) {
			slotOfEnemies[i] = new Enemy(this);
		}
		for (int i = 0; i < slotOfCoins.length; i++) {
			slotOfCoins[i] = new Coin(this);
		}
		sound = new MusicPlayer(this);
	}

	/**
	 * Order matters: objects are initialised before their images are loaded, and startPlay runs
	 * last because it starts the timer that calls tick and paint.
	 */
	public final void start() throws MediaException {
		level.init();

		try {
			sound.backgroundPlayer = Manager.createPlayer(sound.getClass().getResourceAsStream("/background_Music.mid"), "audio/midi");
			sound.backgroundPlayer.prefetch();
			// A loop count of -1 makes the MIDI player repeat indefinitely.
			sound.backgroundPlayer.setLoopCount(-1);
			sound.blastPlayer = Manager.createPlayer(sound.getClass().getResourceAsStream("/blast_Music.wav"), "audio/x-wav");
			sound.blastPlayer.prefetch();
			sound.blastPlayer2 = Manager.createPlayer(sound.getClass().getResourceAsStream("/blast_Music.wav"), "audio/x-wav");
			sound.blastPlayer2.prefetch();
			sound.pingPlayer = Manager.createPlayer(sound.getClass().getResourceAsStream("/ping_Music.wav"), "audio/x-wav");
			sound.pingPlayer.prefetch();
		} catch (IOException e) {
		} catch (MediaException e) {
		}
		// Set even when a player failed to load, since both catches above are empty.
		MusicPlayer.loaded = true;
		
		for (int i = 0; i < backgrounds.length; i++) {
			backgrounds[i].width = backgrounds[i].game.getWidth();
			backgrounds[i].height = backgrounds[i].game.getHeight();

		}

		// Enemies start one screen width apart; for width 240 the four get 240, 480, 720 and 960.
		int yTemp = width;

		for (int i = 0; i < slotOfEnemies.length; i++) {
			slotOfEnemies[i].init(yTemp);
			yTemp += width;
		}
		for (int i = 0; i < slotOfCoins.length; i++) {
			slotOfCoins[i].init();
		}

		playerOne.init();		
		playerTwo.init();
		
		state = STATE_RUNNING;

		// Load images for all game objects
		level.loadImages();
		for (int i = 0; i < backgrounds.length; i++) {
			backgrounds[i].init();
		}
		for (int i = 0; i < slotOfEnemies.length; i++) {
			Enemy enemy = slotOfEnemies[i];
			for (int j = 0; j < 2; j++) {
				// Each enemy sprite is a square 17.5% of its screenWidth on a side.
				Image enemyImage = AppUtil.scaleImage("/game/enemy.png", (int) (enemy.screenWidth * .175),
						(int) (enemy.screenWidth * .175));
				enemy.sprite = new Sprite(enemyImage);
			}
		}
		for (int i = 0; i < slotOfCoins.length; i++) {
			slotOfCoins[i].loadSprite();
		}
		playerOne.loadSprite();
		playerTwo.loadSprite();

		startPlay();

	}

	/**
	 * Resets positions rather than reloading images, then restarts the timer at 60 ms; started
	 * goes false so the tutorial shows again until the next input.
	 */
	private void reinitialize() {
		System.out.println("ReInitialize");
		level.reset();

		for (int i = 0; i < backgrounds.length; i++) {
			backgrounds[i].generateOrder();
		}
	
		int yTemp = width;
		for (int i = 0; i < slotOfEnemies.length; i++) {
			slotOfEnemies[i].reset(yTemp);
			yTemp += width;
		}
		for (int i = 0; i < slotOfCoins.length; i++) {
			slotOfCoins[i].reset();
		}
		
		state = STATE_RUNNING;
		
		try {
			sound.play(1);
		} catch (MediaException e) {
			e.printStackTrace();
		}
		playerOne.layout();
		playerTwo.layout();
		started = false;
		frameMillis = 60;
		restartTimer();

	}

	/**
	 * Draws back to front: white clear, backgrounds, enemies, coins, players, level, tutorial, ad
	 * banner, then the overlay for the current state.
	 */
	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);

		for (int i = 0; i < backgrounds.length; i++) {
			backgrounds[i].paint(g);
		}

		for (int i = 0; i < slotOfEnemies.length; i++) {
			slotOfEnemies[i].sprite.setPosition(slotOfEnemies[i].x, slotOfEnemies[i].y);
			slotOfEnemies[i].sprite.paint(g);
		}
		for (int i = 0; i < slotOfCoins.length; i++) {
			slotOfCoins[i].paint(g);
		}
		
		playerOne.paint(g);
		playerTwo.paint(g);
		
		level.paint(g);

		if (!started) {
			g.drawImage(tutorialImage, width / 2, height / 2, Graphics.HCENTER|Graphics.VCENTER);
		}
		
		
		// The banner gets true only in the banner state, and 1000 / frameMillis is ticks per
		// second, e.g. 16 at 60 ms.
		if (state == STATE_BANNER) {
			midlet.paintAdBanner(g, width / 2, height - Midlet.company_Banner.getHeight(),
					true, 1000 / frameMillis);
		} else {
			midlet.paintAdBanner(g, width / 2, height - Midlet.company_Banner.getHeight(),
					false, 1000 / frameMillis);
		}
	
		
		// A PAUSE button in the bottom-left corner, two font heights tall, with its text 1.5
		// heights above the bottom edge.
		if (state == STATE_RUNNING) {
			Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
					Font.SIZE_LARGE);
			g.setColor(0x000000);
			g.setFont(f);
			String pause = " PAUSE ";
			g.fillRoundRect(0, height - (2 * f.getHeight()), f
					.stringWidth(pause), 2 * f.getHeight(), 10, 10);
			g.setColor(0xffffff);
			g.drawString(pause, 0, height - (int) (1.5 * f.getHeight()),
					Graphics.TOP | Graphics.LEFT);

		}
		else if (state == STATE_PAUSED) {
			Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_LARGE);
			g.setColor(0xffffff);
			g.setFont(f);
			g.drawString("GAME PAUSED", width / 2 - f.stringWidth("GAME PAUSED")/ 2, height / 2 - f.getHeight(),Graphics.TOP | Graphics.LEFT);
			g.drawString("TAP/OK TO CONTINUE", width / 2 - f.stringWidth("TAP/OK TO CONTINUE")/ 2, height / 2 + f.getHeight(),Graphics.TOP | Graphics.LEFT);
			String exit = "EXIT  ";
			g.setColor(0x000000);
			g.fillRoundRect(width - f.stringWidth(exit), height - (2 * f.getHeight()), f
					.stringWidth(exit), 2 * f.getHeight(), 10, 10);
			g.setColor(0xffffff);
			g.drawString(" " + exit, width - f.stringWidth(exit), height - (int) (1.5 * f.getHeight()),
					Graphics.TOP | Graphics.LEFT);
		} 

		else if (state == STATE_OVER) {
			Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_LARGE);
			g.setColor(0xffffff);
			g.setFont(f);
			g.drawString("GAME OVER", width / 2 - f.stringWidth("GAME OVER")/ 2, height / 2 - f.getHeight(),Graphics.TOP | Graphics.LEFT);
			g.drawString("TAP/OK TO RESTART", width / 2 - f.stringWidth("TAP/OK TO RESTART")/ 2, height / 2 + f.getHeight(),Graphics.TOP | Graphics.LEFT);
			String exit = " EXIT ";
			g.setColor(0x000000);
			g.fillRoundRect(width - f.stringWidth(exit), height - (2 * f.getHeight()), f
					.stringWidth(exit), 2 * f.getHeight(), 10, 10);
			g.setColor(0xffffff);
			g.drawString(" " + exit, width - f.stringWidth(exit), height - (int) (1.5 * f.getHeight()),
					Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * The first press only sets started and acts on nothing. After that the keys work in any
	 * state: keys 1 and 3 toggle players even while paused, and -1 and -2 switch the banner state
	 * except when the game is over.
	 */
	protected final void keyPressed(int keyCode) {

		if (started) {
			switch (keyCode) {
			case KEY_NUM1:
				playerOne.toggleMove();	
				rotateLanes();				
				break;
				
			case KEY_NUM3:
				playerTwo.toggleMove();
				break;
		
			case -2:
				if (state != STATE_OVER) {
					toggleBanner();
				}
				break;
				
			case -1:
				if (state != STATE_OVER) {
					toggleBanner();
				}
				break;
	
	
			
			} 

		}
		started = true;

	}

	/**
	 * Key -6 pauses from running, -5 resumes, restarts or fires the ad action, and -7 exits from
	 * pause. In case -5 the later checks see the new state, but resume and restart both give
	 * running, so only one action happens.
	 */
	protected final void keyReleased(int keyCode) {
		switch (keyCode) {
	
		case -6:
			if (state == STATE_RUNNING)
				togglePause();
			break;
		case -5:
			if (state == STATE_PAUSED)
				togglePause();
			if (state == STATE_OVER)
				reinitialize();
			if (state == STATE_BANNER)
				midlet.AdAction();
			break;
				
		case -7:
			if (state == STATE_PAUSED)
				exitGame();
	
			break;


		/**
		 * Navigation keys
		 */
		case -4:

			break;

		case -3:

			break;

		case -2:

			break;

		case -1:

			break;

		}

	}

	protected final void pointerPressed(int x, int y) {
		
		// Touches over the bottom banner strip are ignored here. While the game runs, the left half
		// toggles the left player and the right half the right player. x == width/2 toggles
		// neither.
		if (y < height - Midlet.company_Banner.getHeight()) {
			if(started && state == STATE_RUNNING){
				if (x < width / 2) {
					playerOne.toggleMove();
				}
				else if ( x > width / 2) {
					playerTwo.toggleMove();
				}
			}
			// Any touch above the banner strip sets started, in any state. The first touch toggles
			// no player, because started is still false when it is checked.
			started = true;
		}
		
	}

	/**
	 * In running, a release in the bottom strip left of the PAUSE text width pauses, and right of
	 * it enters the banner state and fires the ad action. When paused or over, a release outside
	 * the bottom-right EXIT area resumes or restarts. In the banner state any release returns to
	 * running.
	 */
	protected final void pointerReleased(int x, int y) {
		Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		if (state == STATE_RUNNING) {
			if (x < f.stringWidth("PAUSE ")  
					&& y > height - Midlet.company_Banner.getHeight()) {
				
				togglePause();
	
			}
			else if (x > f.stringWidth("PAUSE ") 
					&& y > height - Midlet.company_Banner.getHeight()) {
				toggleBanner();
				midlet.AdAction();
			}
			
		}
		else if (state == STATE_PAUSED) {
			if (x > width - f.stringWidth("EXIT ") 
					&& y > height - Midlet.company_Banner.getHeight()) {
				exitGame();
			}
			else {
				
				togglePause();
			}
			
		}
		else if (state == STATE_BANNER) {
			toggleBanner();
			
		}
		else if (state == STATE_OVER) {
			if (x > width - f.stringWidth("EXIT ") 
					&& y > height - Midlet.company_Banner.getHeight()) {
				
				exitGame();
			}
			else 
				reinitialize();
		}
	}

	protected final void pointerDragged(int x, int y) {
	}

	protected final void hideNotify() {
		super.hideNotify();
		// In the banner state this also switches to paused, so the game waits after the screen is
		// hidden.
		if (state != STATE_PAUSED && state != STATE_OVER) {
			togglePause();
		}
	}

	protected final void showNotify() {
		super.showNotify();
	}

	/**
	 * Function called when game is over
	 */
	public final void gameOver() {
		midlet.InAppBillboard();
		state = STATE_OVER;
		try {
			sound.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any state other than banner, including paused or over, switches to banner; the key handlers
	 * exclude the over state themselves.
	 */
	private static void toggleBanner() {
		if (state == STATE_BANNER) {
			state = STATE_RUNNING;
		} else {
			state = STATE_BANNER;
		}
	}

	/**
	 * Any state other than paused, including banner and over, switches to paused and stops the
	 * sound.
	 */
	private void togglePause() {
		if (state == STATE_PAUSED) {
			state = STATE_RUNNING;
			try {
				sound.play(1);
			} catch (MediaException e) {
				e.printStackTrace();
			}
		} else {
			state = STATE_PAUSED;
			try {
				sound.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the timer thread. Updates happen only in the running state, and the lane of a spawn
	 * comes from the roll's first matching divisor: 20 goes to lane 0 (divisible by 5), 12 to lane
	 * 1, 9 to lane 2, 14 to lane 3. A roll such as 7 matches none, so nothing is placed but the
	 * slot index still advances.
	 */
	public final void tick() throws MediaException {
		if (state == STATE_RUNNING) {
			if (started) {
				rotateSpawn++;
				/** Generating enemies and objects randomly **/
				if (rotateSpawn > 30) {
					rotateSpawn = 0;
					int randomLane = 0;
					randomLane = randomRoll(1, 100);
					//Enemies
					int distancebetween = -height / 2;
					if ( randomLane % 5 == 0) {
						slotOfEnemies[numSlotEnemies].spawn(lanes[0], distancebetween);
					}
					else if (randomLane % 4 == 0) {
						slotOfEnemies[numSlotEnemies].spawn(lanes[1], distancebetween);						
					}
					else if (randomLane % 3 == 0) {
						slotOfEnemies[numSlotEnemies].spawn(lanes[2], distancebetween);
					}
					else if (randomLane % 2 == 0) {
						slotOfEnemies[numSlotEnemies].spawn(lanes[3], distancebetween);
					}
					
					numSlotEnemies++;
					if (numSlotEnemies >= slotEnemies) {
						numSlotEnemies = 0;
					}
					
					// Rotating between the enemy and coin picks means the coin's roll indexes the
					// shifted lane order.
					rotateLanes();

					//Coins
					randomLane = randomRoll(1, 100);
					// New coins start just above the top edge, at the enemy size of 17.5%
					// of the width.
					distancebetween = -(int) (width * .175);
					if ( randomLane % 5 == 0) {
						slotOfCoins[numSlotObjects].setPosition(lanes[0], distancebetween);
					}
					else if (randomLane % 4 == 0) {
						slotOfCoins[numSlotObjects].setPosition(lanes[1], distancebetween);
					}
					else if (randomLane % 3 == 0) {
						slotOfCoins[numSlotObjects].setPosition(lanes[2], distancebetween);
					}
					else if (randomLane % 2 == 0) {
						slotOfCoins[numSlotObjects].setPosition(lanes[3], distancebetween);
					}
					
					numSlotObjects++;
					if (numSlotObjects >= slotEnemies) {
						numSlotObjects = 0;
					}
	
	
				}
				
				// The left player slides 8 px per tick toward outerX while moving and back toward
				// homeX otherwise.
				if (playerOne.moving) {
					if (playerOne.positionX > playerOne.outerX)
						playerOne.positionX = playerOne.positionX - 8;
				} else {
					if (playerOne.positionX < playerOne.homeX)
						playerOne.positionX = playerOne.positionX + 8;
				}		
			
				playerTwo.move();
			}
			
			//Ads
			if(adCounter < 1000*15/frameMillis) {
				adCounter++;
			} else {
				midlet.adSmall.refresh();
				adCounter = 0;
			}

			//time
			if(level.score%20==0 && frameMillis>10){
				level.score++;
				frameMillis -=5;
				restartTimer();
			}

			for (int i = 0; i < backgrounds.length; i++) {
				backgrounds[i].scroll();
			}
			for (int i = 0; i < slotOfEnemies.length; i++) {
				slotOfEnemies[i].update();
			}
			for (int i = 0; i < slotOfCoins.length; i++) {
				slotOfCoins[i].update();
			}
		}
		// Runs in every state so overlays update; serviceRepaints blocks until paint finishes,
		// keeping painting in step with the ticks.
		repaint();
		serviceRepaints();
	}
	
	/**
	 * The copy is needed because shifting in place would overwrite lanes[0] before it moves to the
	 * end: {a,b,c,d} becomes {b,c,d,a}.
	 */
	private static void rotateLanes() {
		int[] tempLanes = new int[lanes.length];

		for(int i = 0; i < lanes.length; i++) {
			tempLanes[i] = lanes[i];
		}

		lanes[0] = tempLanes[1];
		lanes[1] = tempLanes[2];
		lanes[2] = tempLanes[3];
		lanes[3] = tempLanes[0];
	}

	private static final Random randomGenerator = new Random();

	// Returns a value from 1 to 99; the limits are not used
	private static int randomRoll(int lowerLimit, int upperLimit) {
		// nextInt() % 99 lies in -98..98; negating negatives gives 0..98, and adding 1 gives the
		// final range.
		int getLane = randomGenerator.nextInt() % 99;
		if (getLane < 0)
			getLane = -getLane;
		getLane++;
		return getLane;
	}


	/**
	 * The tutorial image is width/2 wide and width/2 + width/3 tall, e.g. 120 by 200 for width
	 * 240.
	 */
	private void startPlay() throws MediaException {

		tutorialImage = AppUtil.scaleImage("/game/tutorial.png", width / 2,
				width / 2 + width/3);

		
    	Display.getDisplay(midlet).setCurrent(midlet.canvas_Game);
		
		sound.play(1);
		started = false;
		frameMillis = 60;
		restartTimer();
	}

	/**
	 * Timer periods are fixed when scheduled, so a new frameMillis takes effect only through a
	 * new timer. The old one is cancelled first so two tasks never tick together.
	 */
	private void restartTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timer == null) {
			timer = new Timer();
			// The first tick comes after 50 ms, then one every frameMillis ms.
			timer.schedule(new GameTickTask(this), 50, frameMillis);
			
		}
	}
	
	/**
	 * Switches to the processing screen with argument 1 and releases background and level
	 * resources.
	 */
	private void exitGame() {
		midlet.callToProcessing(1);

		for (int i = 0; i < backgrounds.length; i++) {
			backgrounds[i].release();
		}
		level.release();

	}
}
