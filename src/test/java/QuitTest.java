/*
 * Checks the main menu's quit prompt (popup type 0): a second right soft key or No returns to
 * state 0, and Yes sets quitRequested. The game loop then closes the open connection, clears the
 * handle and notifies that the MIDlet is destroyed.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.io.HttpConnection;

import org.junit.Test;

public class QuitTest
{
	@Test
	public void noAndTheSoftKeyGoBackAndYesQuits() throws Exception
	{
		Phone.start();
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, MFMain.state);
		assertEquals(0, PopupMenu.popupType);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(0, MFMain.state);
		Phone.press(Phone.RIGHT_SOFT, Phone.FIRE);
		assertEquals(0, MFMain.state);
		assertFalse(MFMain.quitRequested);

		boolean[] closed = new boolean[1];
		// Every call on this proxy marks closed, which shows that quitting called close on the
		// handle.
		ConnectionHandle.connection = (HttpConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpConnection.class }, (proxy, method, args) -> closed[0] = true);
		Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
		assertTrue(MFMain.quitRequested);
		assertTrue(closed[0]);
		assertNull(ConnectionHandle.connection);
		assertNotSame(MFMain.instance, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
