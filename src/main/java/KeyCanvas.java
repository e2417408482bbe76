import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class KeyCanvas extends FullCanvas
{
	/** Callback to the midlet/game entry point. */
	public static MFMain midlet;
	/** Keypad state (per key slot). */
	public static boolean[] keyStates;

	public KeyCanvas(MFMain midlet)
	{
		// Both fields are static, so each new canvas replaces the shared midlet and key table. The
		// array must be allocated before clearKeys runs.
		KeyCanvas.midlet = midlet;
		Gfx.setupScreen(this);
		// Slots in use are 0..9 for digits, 14 for the right soft key, 15 for fire and left soft,
		// 17..20 for directions, 21 for '*' and 22 for '#'. Slots 10..13 and 16 are never set.
		keyStates = new boolean[23];
		clearKeys();
	}

	protected final void paint(Graphics g)
	{
		MFMain.paintScreen(g);
	}

	protected final void showNotify()
	{
		MFMain.fullRedraw = true;
		MFMain.redraw = true;
	}

	protected final void hideNotify()
	{
		MFMain.redraw = true;
	}

	public final void keyPressed(int keyCode)
	{
		setKeyState(keyCode, true);
		midlet.keysChanged();
	}

	public final void keyReleased(int keyCode)
	{
		setKeyState(keyCode, false);
		midlet.keysChanged();
	}

	/**
	 * Updates the key state table.
	 *
	 * Keycodes used by this game:
	 * - 48..57: numeric keys 0..9 (slots 0..9)
	 * - 42: '*'
	 * - 35: '#'
	 * - -1..-4: up, down, left, right
	 * - -5/-6: fire and left soft key (slot 15)
	 * - -7: right soft key (slot 14)
	 */
	public final void setKeyState(int keyCode, boolean down)
	{
		// -5 and -6 share slot 15, so releasing either one clears it even while the other is held.
		if (keyCode == -6)
		{
			keyStates[15] = down;
		}
		else if (keyCode == -7)
		{
			keyStates[14] = down;
		}
		else if (keyCode == -5)
		{
			keyStates[15] = down;
		}
		else if (keyCode == -1)
		{
			keyStates[20] = down;
		}
		else if (keyCode == -2)
		{
			keyStates[19] = down;
		}
		else if (keyCode == -3)
		{
			keyStates[18] = down;
		}
		else if (keyCode == -4)
		{
			keyStates[17] = down;
		}

		// Negative codes never match the character ranges below, so each event changes at most one
		// slot.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
		{
			keyStates[keyCode - KEY_NUM0] = down;
		}
		else if (keyCode == KEY_STAR)
		{
			keyStates[21] = down;
		}
		else if (keyCode == KEY_POUND)
		{
			keyStates[22] = down;
		}
	}

	/** Clears all key states. */
	public static final void clearKeys()
	{
		for (int i = 0; i < 23; i++)
		{
			keyStates[i] = false;
		}
	}
}
