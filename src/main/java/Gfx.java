import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Gfx
{
	/** Offset of the centred 128x128 area and the screen size in pixels. */
	public static int offsetX;
	public static int offsetY;
	public static int screenWidth;
	public static int screenHeight;
	/** Half size of the 128x128 area (64); also used as the popup centre. */
	public static int halfWidth;
	public static int halfHeight;
	public static String imagePrefix;
	public static String imageSuffix;

	/**
	 * Loads a PNG from the JAR root.
	 * Throws RuntimeException if the image cannot be read.
	 */
	public static final Image loadImage(String fileName)
	{
		// Pass the name without extension; "pumt" loads "/pumt.png".
		String name = "/" + fileName + ".png";
		try
		{
			return Image.createImage(name);
		}
		catch (IOException ex)
		{
			// The exception is rethrown unchecked so that static field initialisers can call this
			// method.
			throw new RuntimeException("PNG " + ex + " " + name);
		}
	}

	/** Sets up the screen size and centering logic. */
	public static final void setupScreen(Canvas canvas)
	{
		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();
		halfWidth = 64;
		halfHeight = 64;
		// Subtraction binds before the shift, so this is (width - 128) / 2. A 176x208 screen gives
		// offsetX 24 and offsetY 40.
		offsetX = (screenWidth - halfWidth * 2 >> 1);
		offsetY = (screenHeight - halfHeight * 2 >> 1);
	}

	/** Fills the whole screen with one colour. */
	public static final void clearScreen(Graphics g, int color)
	{
		g.setColor(color);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	/** Requests a garbage collection. */
	public static final void collectGarbage()
	{
		System.gc();
	}
}
