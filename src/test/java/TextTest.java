/*
 * Draws into blank white 128x128 images and reads single pixels, where any non-white pixel counts
 * as ink. The tests check string measurement, centring, word wrapping with its line and gap
 * heights, and which wrapped lines are drawn between the vertical bounds.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The text rules, with the shipped font: every glyph is 5 pixels wide and advances 6. */
public class TextTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	private static boolean inked(Image image, int x, int y)
	{
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return (pixel[0] & 0xFFFFFF) != 0xFFFFFF;
	}

	private static Image blank()
	{
		return Image.createImage(128, 128);
	}

	@Test
	public void drawStringCentresOnXInEitherFont()
	{
		assertEquals(15, TextRenderer.measureString("a b", 0, 0));
		Image image = blank();
		// Three glyphs advancing 6 each make 18 pixels, so centring on 64 starts the ink at 64 - 9
		// = 55. The last glyph's 5 columns end at 71, leaving columns 54 and 72 blank.
		assertEquals(30, TextRenderer.drawString(image.getGraphics(), TextRenderer.altFontOffset, "abc", 64, 20, true));
		assertTrue(inked(image, 55, 20));
		assertFalse(inked(image, 54, 20));
		assertFalse(inked(image, 72, 20));
		// When not centred, x is the left edge of the first glyph.
		TextRenderer.drawString(image.getGraphics(), 0, "a", 0, 40, false);
		assertTrue(inked(image, 0, 40));
	}

	@Test
	public void wrapTextBreaksBeforeAnOverflowingWordAndCountsEachBreak()
	{
		// "aaaa" takes 24 pixels; adding the space and "bbbb" would need 54, more than 40. The
		// space therefore becomes a newline, a space is appended at the end, and the two 10-pixel
		// lines make 20.
		TextRenderer.wrapText("aaaa bbbb", 40);
		assertEquals("aaaa\nbbbb ", new String(TextRenderer.textData, 0, TextRenderer.textLength));
		assertEquals(20, TextRenderer.textHeightAccum);

		// '~' becomes a newline, while '|' stays in the text and adds a 2-pixel gap between the
		// two lines.
		TextRenderer.wrapText("a~b|c", 100);
		assertEquals("a\nb|c ", new String(TextRenderer.textData, 0, TextRenderer.textLength));
		assertEquals(10 + 2 + 10, TextRenderer.textHeightAccum);

		// A first word as wide as the line stays on the first line.
		TextRenderer.wrapText("aaaaaaa b", 40);
		assertEquals("aaaaaaa\nb ", new String(TextRenderer.textData, 0, TextRenderer.textLength));
	}

	@Test
	public void drawWrappedKeepsWithinTheTopAndBottomBounds()
	{
		TextRenderer.wrapText("a~b~c~d", 100);
		Image image = blank();
		// Lines above maxY less a line are skipped; none is begun past safeBottom.
		TextRenderer.drawWrapped(image.getGraphics(), 0, 0, 20, 25, false, 64);
		assertFalse(inked(image, 0, 0));
		assertTrue(inked(image, 0, 10));
		assertTrue(inked(image, 0, 20));
		assertFalse(inked(image, 0, 30));

		image = blank();
		TextRenderer.drawWrappedSmall(image.getGraphics(), 0, 0, 0, 15, false, 64);
		assertTrue(inked(image, 0, 12));
		assertFalse(inked(image, 0, 24));
		assertEquals(10, TextRenderer.lineHeight);
	}

	@Test
	public void drawWrappedCentresEachLineOnCenterX()
	{
		TextRenderer.wrapText("a~bbb", 100);
		Image image = blank();
		// Each line is centred on its own width. The one-glyph line starts at 61, and the
		// three-glyph line starts at 54.
		TextRenderer.drawWrapped(image.getGraphics(), 0, 0, 0, 100, true, 64);
		assertTrue(inked(image, 61, 0));
		assertFalse(inked(image, 0, 0));
		assertTrue(inked(image, 54, 10));
		assertFalse(inked(image, 53, 10));
	}
}
