// Stand-in for the Adam ad SDK's report manager: a singleton that logs reported errors.
package net.daum.adam.common.report;

import android.util.Log;

public final class ReportManager {
	private static final String TAG = "AdamReport";
	private static final String LIB_VERSION = "1.0-stub";
	private static ReportManager instance;

	private ReportManager() {
	}

	public static synchronized ReportManager getInstance() {
		if (instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}

	public String getLibVersion() {
		return LIB_VERSION;
	}

	public void report(Throwable throwable) {
		Log.e(TAG, "reported error", throwable);
	}
}
