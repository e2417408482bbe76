import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Starts MFMain in MicroEmulator's headless mode, as the phone would, and presses its keys. */
final class Phone
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static void start() throws Exception
	{
		if (MFMain.instance == null)
		{
			// The host is only on the run-time class path, so it is called by name.
			Class.forName("org.microemu.app.Headless").getMethod("main", String[].class)
					.invoke(null, (Object) new String[] { "--appclassloader", "system", "--rms", "memory", "MFMain" });
		}
		for (int i = 0; i < 100 && (MFMain.instance == null || MFMain.instance.controller == null); i++)
		{
			Thread.sleep(50);
		}
		Thread.sleep(300);
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Taps each key in turn through the host, then waits for the game loop to take them. */
	static void press(int... keyCodes) throws InterruptedException
	{
		for (int keyCode : keyCodes)
		{
			display().keyPressed(keyCode);
			display().keyReleased(keyCode);
		}
		Thread.sleep(200 + 60 * keyCodes.length);
	}
}
