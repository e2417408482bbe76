/*
 * Runs a modal popup list kept in static fields. Each show method sets the title and entries
 * through init and addItem, then layout sizes the box, setPosition centres it, and open saves
 * MFMain.state and subState before switching to state 2, sub-state 5. update handles the keys and
 * draw paints the box. Confirming an entry calls activate, which closes first and then acts on
 * popupType.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PopupMenu
{
	public static int popupType;
	public static int popupX;
	public static int popupY;
	public static int popupWidth;
	public static int popupHeight;
	public static int innerWidth;
	public static int itemCount;
	public static int selectedItem;
	public static String title;
	/** True while the popup is open. */
	public static boolean dirty;
	public static String[] items = new String[6];
	/** Y-offset of the first item. */
	public static int itemOffsetY;
	/**
	 * State and sub-state that close restores; each call to open overwrites them with the state
	 * current at that moment.
	 */
	public static int savedState;
	public static int savedSubState;
	/** Draw the current screen beneath the popup on the next paint. */
	public static boolean pendingDraw;
	/**
	 * Loaded when the class is initialised. loadImage throws RuntimeException for a missing image,
	 * so that failure makes initialisation of PopupMenu fail.
	 */
	public static Image cornerTopLeft = Gfx.loadImage("pumtl");
	public static Image cornerTopRight = Gfx.loadImage("pumtr");
	public static Image cornerBottomLeft = Gfx.loadImage("pumbl");
	public static Image cornerBottomRight = Gfx.loadImage("pumbr");
	public static Image edgeTop = Gfx.loadImage("pumt");
	public static Image edgeBottom = Gfx.loadImage("pumb");
	public static Image edgeLeft = Gfx.loadImage("puml");
	public static Image edgeRight = Gfx.loadImage("pumr");

	/**
	 * Resets the selection and the entry count. The first entry sits lineHeight + 18 pixels down
	 * with a title (28 at the default lineHeight of 10) and 14 without.
	 */
	public static final void init(int type, String title, int x, int y)
	{
		dirty = false;
		selectedItem = 0;
		itemCount = 0;
		popupType = type;
		PopupMenu.title = title;
		popupX = x;
		popupY = y;
		if (PopupMenu.title != null)
		{
			itemOffsetY = TextRenderer.lineHeight + 18;
		}
		else
		{
			itemOffsetY = 14;
		}
	}

	public static final void layout()
	{
		int maxWidth = 0;

		// Each entry takes lineHeight + 2 pixels, with 24 of border and 16 more for a title. For
		// the five-entry titled menu at lineHeight 10 that is 5 * 12 + 24 + 16 = 100, which the
		// mask rounds down to 96.
		popupHeight = itemCount * (TextRenderer.lineHeight + 2) + 24;
		if (title != null)
		{
			popupHeight += 16;
		}

		// Rounding down to a multiple of 8 lets drawFrame fill the sides with whole 8-pixel edge
		// tiles.
		popupHeight &= 0xFFF8;
		int i = 0;
		while (true)
		{
			if (i >= itemCount)
			{
				break;
			}
			int w = TextRenderer.measureString(items[i], 0, TextRenderer.altFontOffset);
			if (w > maxWidth)
			{
				maxWidth = w;
			}
			i++;
		}

		if (title != null)
		{
			int w = TextRenderer.measureString(title, 0, TextRenderer.altFontOffset);
			if (w > maxWidth)
			{
				maxWidth = w;
			}
		}

		// The highlight bar gets 16 pixels beyond the widest text and the box gets 32, both
		// rounded down to a multiple of 8; a widest text of 45 gives 56 and 72.
		innerWidth = maxWidth + 16;
		innerWidth &= 0xFFF8;
		popupWidth = maxWidth + 32;
		popupWidth &= 0xFFF8;

		if ((itemCount & 1) == 1)
		{
			itemOffsetY -= 2;
		}
	}

	public static final void setPosition(int centerX, int centerY)
	{
		popupX = centerX - (popupWidth >> 1);
		popupY = centerY - (popupHeight >> 1);
	}

	public static final void addItem(String item)
	{
		if (itemCount >= 6)
		{
			return;
		}
		items[itemCount] = item;
		itemCount++;
	}

	public static final void draw(Graphics g)
	{
		// Paints the current screen beneath the popup once after a show method requests it, then
		// clears the request.
		if (pendingDraw)
		{
			pendingDraw = false;
			if (MFMain.currentScreen != null)
			{
				MFMain.redraw = true;
				MFMain.currentScreen.paint(g);
			}
		}

		drawFrame(g, popupX, popupY, popupWidth, popupHeight);
		g.setColor(0xA6BEC6);
		// The highlight bar starts 2 pixels above the selected row and is lineHeight + 3 tall.
		// With selectedItem 1, lineHeight 10 and itemOffsetY 28, its top is popupY + 38.
		g.fillRect(popupX + (popupWidth >> 1) - (innerWidth >> 1) + 1, popupY + selectedItem * (TextRenderer.lineHeight + 2) + itemOffsetY - 2, innerWidth - 1, TextRenderer.lineHeight + 3);

		if (title != null)
		{
			TextRenderer.drawString(g, TextRenderer.altFontOffset, title, popupX + (popupWidth >> 1), popupY + 12, true);
		}

		int i = 0;
		while (true)
		{
			if (i >= itemCount)
			{
				return;
			}
			if (i == selectedItem)
			{
				TextRenderer.drawString(g, TextRenderer.altFontOffset, items[i], popupX + (popupWidth >> 1), popupY + i * (TextRenderer.lineHeight + 2) + itemOffsetY, true);
			}
			else
			{
				TextRenderer.drawString(g, 0, items[i], popupX + (popupWidth >> 1), popupY + i * (TextRenderer.lineHeight + 2) + itemOffsetY, true);
			}
			i++;
		}
	}

	public static final void update()
	{
		// The cancel hook runs before close, while MFMain.state is still the popup's state.
		if (MFMain.isKeyPressed(14))
		{
			MFMain.instance.controller.onCancel();
			close();
			return;
		}
		if (MFMain.isKeyPressed(15))
		{
			activate();
			return;
		}
		if (MFMain.isAnyKeyPressed(20, 2))
		{
			selectedItem--;
			if (selectedItem < 0)
			{
				selectedItem = itemCount - 1;
			}
			return;
		}
		if (MFMain.isAnyKeyPressed(19, 8))
		{
			selectedItem++;
			if (selectedItem >= itemCount)
			{
				selectedItem = 0;
			}
		}
	}

	/**
	 * Clears the select and soft-key slots so the restored screen does not find them still held.
	 */
	public static final void close()
	{
		dirty = false;
		MFMain.state = savedState;
		MFMain.subState = savedSubState;
		KeyCanvas.keyStates[15] = false;
		KeyCanvas.keyStates[14] = false;
		MFMain.fullRedraw = true;
		MFMain.redraw = true;
	}

	public static final void open(int state, int subState)
	{
		savedState = MFMain.state;
		savedSubState = MFMain.subState;
		MFMain.state = state;
		MFMain.subState = subState;
		MFMain.stateChanged = true;
		dirty = true;
		KeyCanvas.keyStates[15] = false;
		KeyCanvas.keyStates[14] = false;
	}

	/**
	 * Closing first means a handler runs with the restored state. It can then open another popup,
	 * whose saved state is that screen rather than this popup.
	 */
	public static final void activate()
	{
		close();
		switch (popupType)
		{
			case 0:
				if (selectedItem == 1)
				{
					MFMain.quitRequested = true;
				}
				break;
			case 1:
				MFMain.currentScreen.onPopupResult(popupType, selectedItem);
				break;
			case 2:
				MFMain.currentScreen.onPopupResult(popupType, selectedItem);
				break;
		}
	}

	public static final void showQuitPrompt()
	{
		init(0, "QUIT SUDOKU?", 48, 48);
		addItem("No");
		addItem("Yes");
		show();
		pendingDraw = true;
	}

	public static final void showYesNo(String title)
	{
		init(1, title, 48, 48);
		addItem("No");
		addItem("Yes");
		show();
		pendingDraw = true;
	}

	public static final void showOk(String title)
	{
		init(1, title, 48, 48);
		addItem("OK");
		show();
		pendingDraw = true;
	}

	public static final void showMenu(String title)
	{
		init(2, title, 48, 48);
		addItem("Check Answers");
		addItem("Restart Puzzle");
		addItem("Reveal Hint");
		addItem("Solve Puzzle");
		addItem("Save & Quit");
		show();
	}

	public static final void show()
	{
		// layout must run before setPosition, which centres the box using the sizes that layout
		// computes.
		layout();
		setPosition(Gfx.halfWidth, Gfx.halfHeight);
		open(2, 5);
	}

	public static final void drawFrame(Graphics g, int x, int y, int w, int h)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(x + 4, y + 4, w - 8, h - 8);
		g.drawImage(cornerTopLeft, x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(cornerTopRight, x + w - 8, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(cornerBottomLeft, x, y + h - 8, Graphics.TOP | Graphics.LEFT);
		g.drawImage(cornerBottomRight, x + w - 8, y + h - 8, Graphics.TOP | Graphics.LEFT);

		// Shift binds more loosely than minus, so this is (w - 16) / 8 tiles between the corners;
		// a 72-wide box gets 7 top tiles and 7 bottom tiles.
		int hCount = w - 16 >> 3;
		x += 8;
		int i = 0;
		while (true)
		{
			if (i >= hCount)
			{
				break;
			}
			g.drawImage(edgeTop, x + (i << 3), y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(edgeBottom, x + (i << 3), y + h - 8, Graphics.TOP | Graphics.LEFT);
			i++;
		}

		x -= 8;
		y += 8;
		int vCount = h - 16 >> 3;

		for (int j = 0; j < vCount; j++)
		{
			g.drawImage(edgeLeft, x, y + (j << 3), Graphics.TOP | Graphics.LEFT);
			g.drawImage(edgeRight, x + w - 8, y + (j << 3), Graphics.TOP | Graphics.LEFT);
		}
	}
}
