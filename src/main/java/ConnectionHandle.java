import java.io.IOException;

import javax.microedition.io.HttpConnection;

/**
 * Holds the shared HTTP connection handle.
 *
 * This class is intentionally small and only handles cleanup.
 */
public final class ConnectionHandle
{
	public static HttpConnection connection;

	/**
	 * Closes the underlying connection object and clears the static handle.
	 *
	 * Semantics:
	 * - return true if nothing was open, or if close succeeded
	 * - return false if close threw IOException
	 * - always clear the static handle (even on failure)
	 */
	public static final boolean closeConnection()
	{
		if (connection == null)
		{
			return true;
		}
		try
		{
			connection.close();
		}
		catch (IOException e)
		{
			// The handle is cleared before returning false, so a failed close never leaves a stale
			// connection for the next call.
			connection = null;
			return false;
		}
		connection = null;
		return true;
	}
}
