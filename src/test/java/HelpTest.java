/*
 * Opens help by wrapping UP from New Game, then checks that maxScroll comes from the wrapped text
 * height. Holding a scroll key for several ticks stops at -maxScroll going down and at 0 going up.
 * The left soft key goes back.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpTest
{
	@Test
	public void helpScrollsWithinItsBoundsAndGoesBack() throws Exception
	{
		Phone.start();
		Phone.press(Phone.UP, Phone.FIRE);
		assertEquals(3, MFMain.state);
		assertEquals(TextRenderer.textHeightAccum - 100, MenuScreen.maxScroll);
		assertTrue(MenuScreen.maxScroll > 0);

		MenuScreen.scrollPos = 6 - MenuScreen.maxScroll;
		Phone.display().keyPressed(Phone.DOWN);
		Thread.sleep(300);
		Phone.display().keyReleased(Phone.DOWN);
		assertEquals(-MenuScreen.maxScroll, MenuScreen.scrollPos);

		MenuScreen.scrollPos = -6;
		Phone.display().keyPressed('2');
		Thread.sleep(300);
		Phone.display().keyReleased('2');
		assertEquals(0, MenuScreen.scrollPos);

		Phone.press(Phone.LEFT_SOFT);
		assertEquals(0, MFMain.state);
	}
}
