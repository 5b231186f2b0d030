/*
 * Process-wide static logging flag, which stays false until setLogging is called.
 */
package com.norsato.utils.commons.system;

public class AppConfiguration {
	private static boolean logging;

	public static void setLogging(boolean logging) {
		AppConfiguration.logging = logging;
	}

	public static boolean isLogging() {
		return logging;
	}
}
