// Stand-in for the Adam ad SDK's device features: the system's available feature names, one a line.
package net.daum.adam.common.report.impl;

import android.content.Context;
import android.content.pm.FeatureInfo;

public final class DeviceFeatures {
	private DeviceFeatures() {
	}

	public static String getFeatures(Context context) {
		StringBuilder sb = new StringBuilder();
		FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
		if (features != null) {
			for (FeatureInfo feature : features) {
				if (feature.name != null) {
					sb.append(feature.name).append('\n');
				}
			}
		}
		return sb.toString();
	}
}
