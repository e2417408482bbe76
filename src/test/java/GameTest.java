/*
 * Drives the game through the emulated phone by key presses, then reads GameScreen's givens,
 * entries, solution and cursor and the popup title. One MIDlet runs for the whole class, so each
 * test inherits the state the previous one left. The helpers find a cell, walk the cursor to it
 * and pick an in-game menu item by counting DOWN presses. The solver test calls the static solve
 * directly, with no keys.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{
	private GameScreen game;

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	/** Each test begins a new game from the main menu, or from the game through Save & Quit. */
	@Before
	public void newGame() throws Exception
	{
		// A test that ends inside the game leaves state 1, where FIRE would not reach the main
		// menu's New Game.
		if (MFMain.state == 1)
		{
			menu(4);
		}
		((MainMenu) MFMain.screens[0]).selected = 0;
		// FIRE on item 0, New Game, makes onConfirm load a random puzzle from puzzles.txt and
		// switch to state 1.
		Phone.press(Phone.FIRE);
		assertEquals(1, MFMain.state);
		game = (GameScreen) MFMain.currentScreen;
	}

	/**
	 * The item counts DOWN presses after the popup opens. The tests use 0 check, 1 restart, 2
	 * hint, 3 solve and 4 save and quit, matching onPopupResult's choices.
	 */
	private static void menu(int item) throws Exception
	{
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, MFMain.state);
		for (int i = 0; i < item; i++)
		{
			Phone.press(Phone.DOWN);
		}
		Phone.press(Phone.FIRE);
	}

	private void moveTo(int cell) throws Exception
	{
		// Moves wrap at the edges, so only right and down are needed. For example, from cursor 8
		// to cell 10: right = (1 - 8 + 9) % 9 = 2 and down = (1 - 0 + 9) % 9 = 1.
		int right = (cell % 9 - game.cursor % 9 + 9) % 9;
		int down = (cell / 9 - game.cursor / 9 + 9) % 9;
		for (int i = 0; i < right + down; i++)
		{
			Phone.press(i < right ? Phone.RIGHT : Phone.DOWN);
		}
		assertEquals(cell, game.cursor);
	}

	/**
	 * Returns the lowest index whose given-ness matches. It runs past 80 and throws if no such
	 * cell exists.
	 */
	private int find(boolean given)
	{
		int cell = 0;
		while ((game.givens[cell] != 0) != given)
		{
			cell++;
		}
		return cell;
	}

	@Test
	public void digitsGoIntoEmptyCellsOnly() throws Exception
	{
		int empty = find(false);
		int given = find(true);
		moveTo(empty);
		Phone.press('7');
		assertEquals(7, game.entries[empty]);
		Phone.press('0');
		assertEquals(0, game.entries[empty]);
		moveTo(given);
		int digit = game.givens[given];
		// Pressing the cell's own digit would leave the arrays as they were whether or not it was
		// accepted, so a different digit is sent.
		Phone.press(digit == 7 ? '8' : '7');
		assertEquals(digit, game.givens[given]);
		assertEquals(0, game.entries[given]);
	}

	@Test
	public void checkAnswersCountsTheWrongEntries() throws Exception
	{
		int empty = find(false);
		// solution % 9 + 1 always differs from the solution: 9 becomes 1 and 4 becomes 5.
		game.entries[empty] = game.solution[empty] % 9 + 1;
		menu(0);
		assertEquals(2, MFMain.state);
		assertEquals("1 WRONG", PopupMenu.title);
		// FIRE dismisses the OK prompt and returns to the game beneath it.
		Phone.press(Phone.FIRE);
		assertEquals(1, MFMain.state);
		game.entries[empty] = game.solution[empty];
		menu(0);
		assertEquals("ALL RIGHT", PopupMenu.title);
		Phone.press(Phone.FIRE);
	}

	@Test
	public void restartClearsTheEntriesOnlyOnYes() throws Exception
	{
		int empty = find(false);
		game.entries[empty] = 5;
		menu(1);
		assertEquals("RESTART?", PopupMenu.title);
		// FIRE takes the first item, No, so the entries stay. On the second visit, DOWN then FIRE
		// picks Yes, which replaces the array.
		Phone.press(Phone.FIRE);
		assertEquals(5, game.entries[empty]);
		menu(1);
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(1, MFMain.state);
		assertArrayEquals(new int[81], game.entries);
	}

	@Test
	public void hintFillsTheCursorsCellElseTheFirstOpenOne() throws Exception
	{
		int first = find(false);
		int second = first + 1;
		while (game.givens[second] != 0)
		{
			second++;
		}
		// second is the next empty cell after first, so the hint's cursor step fills it and leaves
		// first alone.
		moveTo(second);
		menu(2);
		assertEquals(game.solution[second], game.entries[second]);
		assertEquals(0, game.entries[first]);
		// On a given cell the cursor step does nothing, and the scan from 0 fills the lowest empty
		// cell, which is first.
		moveTo(find(true));
		menu(2);
		assertEquals(game.solution[first], game.entries[first]);
	}

	@Test
	public void solveFillsTheBoardWithTheSolution() throws Exception
	{
		menu(3);
		for (int i = 0; i < 81; i++)
		{
			// Solve sets entries to 0 on given cells, so each cell has exactly one nonzero term,
			// equal to the solution.
			assertEquals(game.solution[i], game.givens[i] + game.entries[i]);
		}
	}

	@Test
	public void saveAndQuitThenContinueBringsBackTheBoard() throws Exception
	{
		int empty = find(false);
		moveTo(empty);
		Phone.press('4');
		int[] givens = game.givens.clone();
		int[] entries = game.entries.clone();
		menu(4);
		assertEquals(0, MFMain.state);
		// Blanking both arrays means a match afterwards can only come from the saved record, which
		// Phone keeps in memory. DOWN moves from New Game, still selected from newGame, to
		// Continue.
		game.givens = new int[81];
		game.entries = new int[81];
		Phone.press(Phone.DOWN, Phone.FIRE);
		assertEquals(1, MFMain.state);
		assertArrayEquals(givens, game.givens);
		assertArrayEquals(entries, game.entries);
	}

	@Test
	public void solverFindsTheKnownSolutionAndFailsOnAClash()
	{
		int[] cells = new int[81];
		String puzzle = "080720400600000200001690700360050840150200000000000025010902000027510006800060000";
		for (int i = 0; i < 81; i++)
		{
			cells[i] = puzzle.charAt(i) - '0';
		}
		assertTrue(GameScreen.solve(cells, 0));
		StringBuffer solved = new StringBuffer();
		for (int i = 0; i < 81; i++)
		{
			solved.append(cells[i]);
		}
		assertEquals("983725461675341298241698753362159847158274639794836125516982374427513986839467512", solved.toString());

		// The first cell's row holds 1 to 8 and its column 9.
		cells = new int[81];
		for (int i = 1; i < 10; i++)
		{
			cells[i] = i;
		}
		// Cell 0 can take no digit, so solve fails after trying all nine and leaves the cell 0.
		assertFalse(GameScreen.solve(cells, 0));
	}
}
