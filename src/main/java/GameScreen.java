import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** The game: the 9x9 board with its cursor, typed digits and the in-game menu. */
public final class GameScreen extends MenuScreen
{
	/** The givens, the player's entries (0 for none) and the solution, row by row. */
	public int[] givens = new int[81];
	public int[] entries = new int[81];
	public int[] solution = new int[81];
	public int cursor;

	/** Starts the saved game when asked and there is one, else a puzzle from puzzles.txt. */
	public final void start(boolean saved)
	{
		byte[] data = saved ? load() : null;
		int at = 0;
		boolean restored = data != null;
		if (!restored)
		{
			// One line of 81 digits and a newline for each puzzle; 0 is an empty cell.
			data = readPuzzles();
			at = new Random().nextInt(data.length / 82) * 82;
		}
		for (int i = 0; i < 81; i++)
		{
			givens[i] = data[at + i] - '0';
			// A saved game holds the entries after the givens.
			entries[i] = restored ? data[81 + i] - '0' : 0;
			solution[i] = givens[i];
		}
		solve(solution, 0);
		cursor = 0;
	}

	private static byte[] readPuzzles()
	{
		try
		{
			InputStream in = GameScreen.class.getResourceAsStream("/puzzles.txt");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b = in.read(); b >= 0; b = in.read())
			{
				out.write(b);
			}
			in.close();
			return out.toByteArray();
		}
		catch (IOException ex)
		{
			throw new RuntimeException("Puzzles " + ex);
		}
	}

	/** Fills the empty cells from index at on by backtracking; false when no digit fits one. */
	public static final boolean solve(int[] cells, int at)
	{
		if (at == 81)
		{
			return true;
		}
		if (cells[at] != 0)
		{
			return solve(cells, at + 1);
		}
		int row = at / 9;
		int col = at % 9;
		int box = row / 3 * 27 + col / 3 * 3;
		for (int digit = 1; digit <= 9; digit++)
		{
			boolean fits = true;
			for (int i = 0; i < 9; i++)
			{
				if (cells[row * 9 + i] == digit || cells[i * 9 + col] == digit || cells[box + i / 3 * 9 + i % 3] == digit)
				{
					fits = false;
				}
			}
			if (fits)
			{
				cells[at] = digit;
				if (solve(cells, at + 1))
				{
					return true;
				}
			}
		}
		cells[at] = 0;
		return false;
	}

	/** Stores the givens, then the entries, as 162 digit bytes in the "sudoku" record store. */
	public final void save()
	{
		byte[] data = new byte[162];
		for (int i = 0; i < 81; i++)
		{
			data[i] = (byte) ('0' + givens[i]);
			data[81 + i] = (byte) ('0' + entries[i]);
		}
		try
		{
			RecordStore store = RecordStore.openRecordStore("sudoku", true);
			if (store.getNumRecords() == 0)
			{
				store.addRecord(data, 0, 162);
			}
			else
			{
				store.setRecord(1, data, 0, 162);
			}
			store.closeRecordStore();
		}
		catch (RecordStoreException ex)
		{
			throw new RuntimeException("RMS " + ex);
		}
	}

	/** The saved game, or null when there is none. */
	public static final byte[] load()
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("sudoku", true);
			byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
			store.closeRecordStore();
			return data;
		}
		catch (RecordStoreException ex)
		{
			throw new RuntimeException("RMS " + ex);
		}
	}

	/** Moves the cursor, writes digits and opens the in-game menu. */
	public void navigate()
	{
		int col = cursor % 9;
		int before = cursor;
		if (MFMain.isKeyPressed(14))
		{
			PopupMenu.showMenu("MENU");
			return;
		}
		// Right, left, down and up wrap around the board's edges.
		if (MFMain.isKeyPressed(17))
		{
			cursor += col == 8 ? -8 : 1;
		}
		else if (MFMain.isKeyPressed(18))
		{
			cursor += col == 0 ? 8 : -1;
		}
		else if (MFMain.isKeyPressed(19))
		{
			cursor = (cursor + 9) % 81;
		}
		else if (MFMain.isKeyPressed(20))
		{
			cursor = (cursor + 72) % 81;
		}
		for (int digit = 0; digit < 10; digit++)
		{
			if (MFMain.isKeyPressed(digit) && givens[cursor] == 0)
			{
				entries[cursor] = digit;
				dirty = true;
			}
		}
		if (cursor != before)
		{
			dirty = true;
		}
	}

	/** Handles the in-game menu (type 2) and the prompts it opens (type 1: OK, or No and Yes). */
	public void onPopupResult(int popupType, int choice)
	{
		if (popupType == 1)
		{
			// Only the restart prompt has a second item, "Yes".
			if (choice == 1)
			{
				entries = new int[81];
			}
			return;
		}
		switch (choice)
		{
			case 0:
				int wrong = 0;
				for (int i = 0; i < 81; i++)
				{
					if (entries[i] != 0 && entries[i] != solution[i])
					{
						wrong++;
					}
				}
				PopupMenu.showOk(wrong == 0 ? "ALL RIGHT" : wrong + " WRONG");
				break;
			case 1:
				PopupMenu.showYesNo("RESTART?");
				break;
			case 2:
				// The cursor's cell first, then the first empty or wrong one.
				for (int i = -1; i < 81; i++)
				{
					int cell = i < 0 ? cursor : i;
					if (givens[cell] == 0 && entries[cell] != solution[cell])
					{
						entries[cell] = solution[cell];
						break;
					}
				}
				break;
			case 3:
				for (int i = 0; i < 81; i++)
				{
					entries[i] = givens[i] == 0 ? solution[i] : 0;
				}
				break;
			case 4:
				save();
				MFMain.state = 0;
				break;
		}
	}

	public void paint(Graphics g)
	{
		drawBackground(g);
		// Nine 13-pixel cells from (5,5), the cursor's highlighted, the boxes' borders doubled.
		g.setColor(0xFFFFFF);
		g.fillRect(5, 5, 117, 117);
		g.setColor(0xA6BEC6);
		g.fillRect(5 + cursor % 9 * 13, 5 + cursor / 9 * 13, 13, 13);
		g.setColor(0);
		for (int i = 0; i <= 9; i++)
		{
			int width = i % 3 == 0 ? 2 : 1;
			g.fillRect(5 + i * 13, 5, width, 118);
			g.fillRect(5, 5 + i * 13, 118, width);
		}
		for (int i = 0; i < 81; i++)
		{
			if (givens[i] + entries[i] != 0)
			{
				TextRenderer.drawString(g, givens[i] != 0 ? 0 : TextRenderer.altFontOffset, String.valueOf(givens[i] + entries[i]), 12 + i % 9 * 13, 8 + i / 9 * 13, true);
			}
		}
	}
}
