// Stand-in for the Adam ad SDK's common helper: writes debug messages to the log.
package net.daum.adam.publisher.impl;

import android.util.Log;

public final class AdCommon {
	private AdCommon() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
