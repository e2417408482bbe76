/*
 * Checks startup and the basics shared by every screen, on one MIDlet started once for the class.
 * The main menu is current and centred. A held key counts once. The menu selection wraps, and the
 * soft keys enter and leave help. Connection closing and image loading report their failures.
 */
import static org.junit.Assert.*;

import java.io.IOException;
import java.lang.reflect.Proxy;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	@Test
	public void startShowsTheMainMenuCentred() throws Exception
	{
		assertSame(MFMain.instance.canvas, Display.getDisplay(MFMain.instance).getCurrent());
		assertEquals(0, MFMain.state);
		assertTrue(MFMain.currentScreen instanceof MainMenu);
		assertEquals((Gfx.screenWidth - 128) / 2, Gfx.offsetX);
		Image screen = Image.createImage(Gfx.screenWidth, Gfx.screenHeight);
		MFMain.fullRedraw = true;
		// With fullRedraw set, paintScreen clears the whole screen to black before painting. The
		// area's corner pixel stays black, while the pixel just inside shows the menu's background
		// colour.
		MFMain.paintScreen(screen.getGraphics());
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, Gfx.offsetX + 1, Gfx.offsetY + 1, 1, 1);
		assertEquals(0xD8E4E8, pixel[0] & 0xFFFFFF);
		screen.getRGB(pixel, 0, 1, Gfx.offsetX, Gfx.offsetY, 1, 1);
		assertEquals(0, pixel[0] & 0xFFFFFF);
	}

	@Test
	public void aHeldKeyIsReportedOnce() throws Exception
	{
		MainMenu menu = (MainMenu) MFMain.currentScreen;
		menu.selected = 0;
		// The key stays down for several 40 ms ticks, but only its first state change is queued,
		// so the selection moves once.
		Phone.display().keyPressed(Phone.DOWN);
		Thread.sleep(300);
		assertEquals(1, menu.selected);
		Phone.display().keyReleased(Phone.DOWN);
		Phone.press(Phone.DOWN);
		assertEquals(2, menu.selected);
	}

	@Test
	public void menuWrapsAndConfirms() throws Exception
	{
		MainMenu menu = (MainMenu) MFMain.currentScreen;
		menu.selected = 0;
		// UP from item 0 wraps to item 2, and '8' moves like DOWN from 2 back to 0.
		Phone.press(Phone.UP);
		assertEquals(2, menu.selected);
		Phone.press('8');
		assertEquals(0, menu.selected);
		// '2' wraps back to Help, and the left soft key confirms it. The right soft key also
		// leaves help, because onSecondary calls confirm too.
		Phone.press('2', Phone.LEFT_SOFT);
		assertEquals(3, MFMain.state);
		assertTrue(MFMain.currentScreen instanceof HelpScreen);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0, MFMain.state);
	}

	@Test
	public void closeConnectionClearsTheHandleAndReportsAFailedClose()
	{
		// With no connection held, closing reports true. A proxy that throws on every call makes
		// it report false, yet the handle is still cleared.
		assertTrue(ConnectionHandle.closeConnection());
		ConnectionHandle.connection = (HttpConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpConnection.class }, (proxy, method, args) -> {
					throw new IOException("refused");
				});
		assertFalse(ConnectionHandle.closeConnection());
		assertNull(ConnectionHandle.connection);
	}

	@Test
	public void loadImageNamesAMissingImage()
	{
		assertEquals(126, Gfx.loadImage("background").getWidth());
		try
		{
			Gfx.loadImage("nosuch");
			fail();
		}
		catch (RuntimeException ex)
		{
			assertTrue(ex.getMessage(), ex.getMessage().contains("/nosuch.png"));
		}
	}
}
