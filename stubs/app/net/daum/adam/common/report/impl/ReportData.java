// Stand-in for the Adam ad SDK's report data: an error report as a map from report key to value.
package net.daum.adam.common.report.impl;

import java.util.EnumMap;

public class ReportData extends EnumMap<ReportKey, String> {
	private static final long serialVersionUID = 1L;

	public ReportData() {
		super(ReportKey.class);
	}
}
