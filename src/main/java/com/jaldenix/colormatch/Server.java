package com.jaldenix.colormatch;

/**
 * Host of the game's server; the system property colormatch.server points it at another host.
 */
public class Server {
	/**
	 * Read once when the class loads; tests assign the field directly.
	 */
	public static String HOST = System.getProperty("colormatch.server", "203.0.113.10");
}
