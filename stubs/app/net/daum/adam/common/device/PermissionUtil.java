// Stand-in for the Adam ad SDK's permission helper: tells whether the caller or the app holds a permission.
package net.daum.adam.common.device;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtil {
	private PermissionUtil() {
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
