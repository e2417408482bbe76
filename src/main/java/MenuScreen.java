import javax.microedition.lcdui.Graphics;

/**
 * Base class for menu screens.
 * Handles list selection, scrolling, and key dispatch.
 */
public abstract class MenuScreen
{
	/** Current selection index. */
	public int selected;
	/** Total menu items. */
	public int itemCount;
	/** State to switch to when leaving the screen. */
	public int targetState;
	/** Sub-state to switch to with it. */
	public int targetSubState;
	/** Vertical spacing between items. */
	public int itemSpacing;
	/** Vertical offset from text origin to first item. */
	public int itemOffsetY;
	/** Repaint flag. */
	public static boolean dirty;
	public static int scrollPos;
	public static int maxScroll;

	/** Sets list dimensions and resets selection. */
	public final void setItems(int count, int targetState, int targetSubState)
	{
		itemCount = count;
		this.targetState = targetState;
		this.targetSubState = targetSubState;
		selected = 0;
		if (itemCount != 0)
		{
			// Items share a 108-pixel column, so 5 items give a spacing of 21. A count of 0 skips
			// this to avoid dividing by zero and keeps the old spacing.
			itemSpacing = 108 / itemCount;
			// Centres the marker image in the first slot, 5 pixels down. MFMain.itemMarker must
			// already be loaded.
			itemOffsetY = 5 + (itemSpacing >> 1) - (MFMain.itemMarker.getHeight() >> 1);
		}
	}

	/** Called when a menu option is confirmed. */
	public void onConfirm()
	{
	}

	/** Called with the popup type and the chosen popup item. */
	public void onPopupResult(int popupType, int choice)
	{
	}

	/** Called on the select key. */
	public void onSelect()
	{
	}

	/** Called on secondary action (soft key). */
	public void onSecondary()
	{
	}

	/** Runs the confirm hook, switches to the stored target state and clears the keys. */
	public final void confirm()
	{
		// The hook runs before the state switch, so it still sees the old state and selection.
		onConfirm();
		MFMain.state = targetState;
		MFMain.subState = targetSubState;
		MFMain.fullRedraw = true;
		MFMain.redraw = true;
		dirty = true;
		// Clearing the keys keeps the held confirm key from acting again on the next screen.
		KeyCanvas.clearKeys();
	}

	/**
	 * Generic D-pad navigation helper.
	 * Used by menus that treat keys as up/down/confirm buttons.
	 */
	public void navigate()
	{
		// Up (slot 20) or digit 2 moves the selection up, wrapping from the first item to the
		// last. With itemCount 0, selected is left at -1.
		if (MFMain.isAnyKeyPressed(20, 2))
		{
			selected--;
			if (selected < 0)
			{
				selected = itemCount - 1;
			}
			dirty = true;
			return;
		}
		if (MFMain.isAnyKeyPressed(19, 8))
		{
			selected++;
			if (selected >= itemCount)
			{
				selected = 0;
			}
			dirty = true;
			return;
		}
		if (MFMain.isKeyPressed(15))
		{
			onSelect();
			return;
		}
		if (MFMain.isKeyPressed(14))
		{
			onSecondary();
		}
	}

	/** Scrolls the view while up/down is held. */
	public final void updateScroll()
	{
		// This reads raw key states rather than presses, so scrolling repeats every call while a
		// key is held. scrollPos runs from 0 at the top down to -maxScroll.
		if (KeyCanvas.keyStates[20] || KeyCanvas.keyStates[2])
		{
			scrollPos += 4;
			if (scrollPos > 0)
			{
				scrollPos = 0;
			}
			dirty = true;
			return;
		}
		if (KeyCanvas.keyStates[19] || KeyCanvas.keyStates[8])
		{
			scrollPos -= 4;
			if (scrollPos < -maxScroll)
			{
				scrollPos = -maxScroll;
			}
			dirty = true;
			return;
		}
		if (MFMain.isKeyPressed(15))
		{
			onSelect();
			return;
		}
		if (MFMain.isKeyPressed(14))
		{
			onSecondary();
		}
	}

	/** Draws the full background under menus. */
	public static final void drawBackground(Graphics g)
	{
		g.drawImage(MFMain.background, 1, 1, Graphics.TOP | Graphics.LEFT);
	}

	/** Draws background under a clip rect. */
	public static final void drawClipped(Graphics g, int x, int y, int w, int h)
	{
		int prevX = g.getClipX();
		int prevY = g.getClipY();
		int prevW = g.getClipWidth();
		int prevH = g.getClipHeight();

		// The caller's clip is restored afterwards so later drawing is not limited to this
		// rectangle.
		g.setClip(x, y, w, h);
		g.drawImage(MFMain.background, 1, 1, Graphics.TOP | Graphics.LEFT);
		g.setClip(prevX, prevY, prevW, prevH);
	}

	/** Subclasses render menu contents. */
	public abstract void paint(Graphics g);
}
