package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Replaces the host's Sprite, whose pixel-level collidesWith finds a frame in its image with the
 * row count where the column count belongs, and so throws for every frame but the first of a
 * horizontal strip (the coin). It holds only the members the game calls; position and size come
 * from the host's Layer. It must stand before the emulator jar on the class path.
 */
public class Sprite extends Layer {

	private Image image;
	private int columns;
	private int[] sequence;
	private int frame;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	/** Frames are read left to right, then row by row. */
	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		columns = image.getWidth() / frameWidth;
		sequence = new int[columns * (image.getHeight() / frameHeight)];
		for (int i = 0; i < sequence.length; i++) {
			sequence[i] = i;
		}
	}

	public void setFrameSequence(int[] sequence) {
		this.sequence = sequence;
		frame = 0;
	}

	public void nextFrame() {
		frame = (frame + 1) % sequence.length;
	}

	public final void paint(Graphics g) {
		g.drawRegion(image, frameLeft(), frameTop(), getWidth(), getHeight(), 0, getX(), getY(),
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The bounds must overlap; at pixel level, some pixel of the overlap must also be opaque in
	 * both current frames.
	 */
	public final boolean collidesWith(Sprite other, boolean pixelLevel) {
		int left = Math.max(getX(), other.getX());
		int top = Math.max(getY(), other.getY());
		int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
		int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
		if (width <= 0 || height <= 0) {
			return false;
		}
		if (!pixelLevel) {
			return true;
		}
		int[] mine = pixels(left, top, width, height);
		int[] theirs = other.pixels(left, top, width, height);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
				return true;
			}
		}
		return false;
	}

	private int frameLeft() {
		return sequence[frame] % columns * getWidth();
	}

	private int frameTop() {
		return sequence[frame] / columns * getHeight();
	}

	/** The current frame's pixels under a rectangle given in screen coordinates. */
	private int[] pixels(int left, int top, int width, int height) {
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, frameLeft() + left - getX(), frameTop() + top - getY(), width, height);
		return rgb;
	}
}
