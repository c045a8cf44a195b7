// Stand-in for the Adam ad SDK's app version helper: reads the host app's versionName.
package net.daum.adam.common.device;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppVersionInfo {
	private AppVersionInfo() {
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			return null;
		}
	}
}
