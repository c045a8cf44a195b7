// Stand-in for the Adam ad SDK's storage info: total and available bytes of internal storage.
package net.daum.adam.common.report.impl;

import android.os.Environment;
import android.os.StatFs;

public final class MemoryInfo {
	private MemoryInfo() {
	}

	public static long getTotalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	public static long getAvailableMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}
}
