import javax.microedition.lcdui.Graphics;

/** How to play and the keys, in wrapped text that up and down scroll. */
public final class HelpScreen extends MenuScreen
{
	/** '{' toggles centring, '^' the other font, '~' ends a line and '|' leaves a small gap. */
	public static final String TEXT = "{^HOW TO PLAY^{~|Fill the board so that every row, every column and every 3x3 box holds each digit from 1 to 9 once. "
			+ "The given digits are black and cannot be changed; yours are red.~|{^KEYS^{~|^Arrows^ move the cursor.~^1-9^ write a digit.~^0^ clears the cell.~"
			+ "^Right soft key^ opens the menu: check your answers, restart the puzzle, reveal a hint, solve it, or save and quit.~|"
			+ "^Continue^ on the main menu brings back the saved game.~|^Up^ and ^down^ scroll this text; a soft key goes back.";

	public HelpScreen()
	{
		// Leaving goes back to the main menu, state 0.
		setItems(0, 0, 0);
		TextRenderer.wrapText(TEXT, 116);
		// The text shows from y 10 to 110, so the last line can scroll up to there.
		maxScroll = TextRenderer.textHeightAccum - 100;
	}

	public void navigate()
	{
		updateScroll();
	}

	public void onSelect()
	{
		confirm();
	}

	public void onSecondary()
	{
		confirm();
	}

	public void paint(Graphics g)
	{
		drawBackground(g);
		TextRenderer.drawWrapped(g, 6, 10 + scrollPos, 10, 110, false, 64);
	}
}
