// Stand-in for the Adam ad SDK's memory dump: the process's heap figures as text.
package net.daum.adam.common.report.impl;

import android.os.Debug;

public final class MemInfoDump {
	private MemInfoDump() {
	}

	public static String dump() {
		Runtime runtime = Runtime.getRuntime();
		StringBuilder sb = new StringBuilder();
		sb.append("java.max=").append(runtime.maxMemory()).append('\n');
		sb.append("java.total=").append(runtime.totalMemory()).append('\n');
		sb.append("java.free=").append(runtime.freeMemory()).append('\n');
		sb.append("native.size=").append(Debug.getNativeHeapSize()).append('\n');
		sb.append("native.allocated=").append(Debug.getNativeHeapAllocatedSize()).append('\n');
		sb.append("native.free=").append(Debug.getNativeHeapFreeSize()).append('\n');
		return sb.toString();
	}
}
