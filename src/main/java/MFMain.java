import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. It loads the art, shows the main menu and hands the game loop
 * to its controller.
 */
public final class MFMain extends MIDlet
{
	public static MFMain instance;
	/** The screen shown: 0 main menu, 1 game, 2 popup (over currentScreen), 3 help. */
	public static int state;
	public static int subState;
	public static boolean stateChanged;
	/** Repaint the current screen. */
	public static boolean redraw;
	/** Clear the whole phone screen before painting. */
	public static boolean fullRedraw;
	public static boolean quitRequested;
	/** The screen of the state, and the one beneath while a popup is open. */
	public static MenuScreen currentScreen;
	/** The screens by state; state 2 is the popup, which has none. */
	public static MenuScreen[] screens;
	public static Image background;
	public static Image itemMarker;
	/** Runs the game loop. */
	public GameController controller;
	public KeyCanvas canvas;
	/** Slots held at the last key event, new presses oldest first, and this tick's press. */
	private static boolean[] held = new boolean[23];
	private static int[] queue = new int[16];
	private static int queued;
	private static boolean[] pressed = new boolean[23];

	protected final void startApp()
	{
		// The phone calls this again when it resumes the MIDlet; the game is set up once.
		if (controller != null)
		{
			return;
		}
		instance = this;
		canvas = new KeyCanvas(this);
		background = Gfx.loadImage("background");
		itemMarker = Gfx.loadImage("marker");
		loadFont();
		screens = new MenuScreen[] { new MainMenu(), new GameScreen(), null, new HelpScreen() };
		currentScreen = screens[0];
		fullRedraw = true;
		Display.getDisplay(this).setCurrent(canvas);
		controller = new GameController();
		new Thread(controller).start();
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}

	/** Cuts each font strip into a glyph for every character from '!' to 'z'. */
	private static void loadFont()
	{
		TextRenderer.altFontOffset = 90;
		TextRenderer.glyphs = new Image[180];
		TextRenderer.glyphWidths = new int[180];
		for (int font = 0; font < 2; font++)
		{
			Image strip = Gfx.loadImage(font == 0 ? "fonta" : "fontb");
			int width = strip.getWidth() / 90;
			for (int i = 0; i < 90; i++)
			{
				// The last column of each cell is the gap to the next glyph.
				TextRenderer.glyphs[font * 90 + i] = Image.createImage(strip, i * width, 0, width - 1, strip.getHeight(), 0);
				TextRenderer.glyphWidths[font * 90 + i] = width;
			}
		}
	}

	/** Called by the canvas on each key event: a slot that goes down is a new press. */
	public final synchronized void keysChanged()
	{
		for (int i = 0; i < 23; i++)
		{
			if (KeyCanvas.keyStates[i] && !held[i] && queued < 16)
			{
				queue[queued++] = i;
			}
			held[i] = KeyCanvas.keyStates[i];
		}
	}

	/**
	 * Called by the loop at each tick: the oldest press is this tick's, so that presses quicker
	 * than a tick are neither lost nor reordered. One the screen does not read is dropped.
	 */
	public final synchronized void nextPress()
	{
		for (int i = 0; i < 23; i++)
		{
			pressed[i] = false;
		}
		if (queued > 0)
		{
			pressed[queue[0]] = true;
			System.arraycopy(queue, 1, queue, 0, --queued);
		}
	}

	/** True once for each press of the key in the slot, however long it is held. */
	public static final boolean isKeyPressed(int slot)
	{
		boolean was = pressed[slot];
		pressed[slot] = false;
		return was;
	}

	public static final boolean isAnyKeyPressed(int slotA, int slotB)
	{
		return isKeyPressed(slotA) || isKeyPressed(slotB);
	}

	/** Paints the popup or the current screen in the centred 128x128 area. */
	public static final void paintScreen(Graphics g)
	{
		if (fullRedraw)
		{
			fullRedraw = false;
			Gfx.clearScreen(g, 0);
			// The clear also wipes the screen beneath an open popup, so that is drawn again.
			PopupMenu.pendingDraw = state == 2;
		}
		g.translate(Gfx.offsetX, Gfx.offsetY);
		if (state == 2)
		{
			PopupMenu.draw(g);
		}
		else
		{
			currentScreen.paint(g);
		}
		g.translate(-Gfx.offsetX, -Gfx.offsetY);
		redraw = false;
		MenuScreen.dirty = false;
	}
}
