/** Runs the game loop: each tick updates the popup or the current screen and repaints it. */
public final class GameController implements Runnable
{
	public final void run()
	{
		KeyCanvas canvas = MFMain.instance.canvas;
		while (!MFMain.quitRequested)
		{
			MFMain.instance.nextPress();
			if (MFMain.state == 2)
			{
				PopupMenu.update();
			}
			else
			{
				MFMain.currentScreen.navigate();
			}
			if (MFMain.state != 2)
			{
				MFMain.currentScreen = MFMain.screens[MFMain.state];
			}
			// PopupMenu.dirty stays set while a popup is open, whose selection moves unannounced.
			if (MFMain.redraw || MFMain.fullRedraw || MenuScreen.dirty || PopupMenu.dirty)
			{
				canvas.repaint();
				canvas.serviceRepaints();
			}
			try
			{
				Thread.sleep(40);
			}
			catch (InterruptedException e)
			{
			}
		}
		ConnectionHandle.closeConnection();
		MFMain.instance.notifyDestroyed();
	}

	/** Called when a popup is cancelled: like MenuScreen.confirm, it leaves no key held. */
	public final void onCancel()
	{
		KeyCanvas.clearKeys();
	}
}
