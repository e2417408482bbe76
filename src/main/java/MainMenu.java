import javax.microedition.lcdui.Graphics;

/** The main menu: New Game, Continue and Help; the right soft key asks whether to quit. */
public final class MainMenu extends MenuScreen
{
	public static final String[] ITEMS = { "New Game", "Continue", "Help" };

	public MainMenu()
	{
		setItems(3, 1, 0);
	}

	public void onSelect()
	{
		confirm();
	}

	public void onSecondary()
	{
		PopupMenu.showQuitPrompt();
	}

	public void onConfirm()
	{
		// Help is state 3; New Game and Continue start the game (state 1).
		targetState = selected == 2 ? 3 : 1;
		if (selected < 2)
		{
			((GameScreen) MFMain.screens[1]).start(selected == 1);
		}
	}

	public void paint(Graphics g)
	{
		drawBackground(g);
		for (int i = 0; i < itemCount; i++)
		{
			// Each 8-pixel line of text is centred in its slot, like the marker.
			int y = 5 + i * itemSpacing + (itemSpacing >> 1) - 4;
			TextRenderer.drawString(g, i == selected ? TextRenderer.altFontOffset : 0, ITEMS[i], 64, y, true);
		}
		g.drawImage(MFMain.itemMarker, 26, itemOffsetY + selected * itemSpacing, Graphics.TOP | Graphics.LEFT);
	}
}
