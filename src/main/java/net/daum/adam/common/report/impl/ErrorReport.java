/*
 * Builds a key-value error report for a throwable from fixed library identifiers, build and memory
 * figures, install and app details, and network state. The owner sets service, referer and the
 * debug flag before calling createReport. The referer decides whether a trace with web view frames
 * is keyed as a web view error, and also supplies that error's host entry. createReport returns
 * null when the trace does not mention the publisher package; otherwise it returns the ReportData,
 * which may be only partly filled if a step threw. joinLines is a separate helper for joining
 * strings with newlines.
 */
package net.daum.adam.common.report.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import net.daum.adam.common.device.AppVersionInfo;
import net.daum.adam.common.report.ReportManager;

public class ErrorReport {
    /**
     * The debug flag is reported as one of these two strings rather than as a boolean.
     */
    private static final String YES = "yes";
    private static final String NO = "no";
    private String service = null;
    private String referer;
    private String debugEnabled = NO;
    private final Context context;
    /**
     * Formatted in RFC 3339 form for the start-date entry, apart from the crash date taken in
     * createReport.
     */
    private final Time startTime;

    /**
     * A null throwable yields an empty string.
     */
    private static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace prints the causes too.
        if (throwable != null) {
            throwable.printStackTrace(printWriter);
        }
        String stackTrace = stringWriter.toString();
        printWriter.close();
        return stackTrace;
    }

    public ErrorReport(Context context, Time time) {
        this.referer = null;
        this.context = context;
        this.startTime = time;
    }

    public String getService() {
        return this.service;
    }

    public void setService(String str) {
        this.service = str;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setReferer(String str) {
        this.referer = str;
    }

    public void setDebugEnabled(boolean enabled) {
        if (enabled) {
            this.debugEnabled = YES;
        } else {
            this.debugEnabled = NO;
        }
    }

    /**
     * All puts share one catch-all, so a failure midway returns the report with only the entries
     * set so far. With a null throwable the key, trace and memory dump are skipped while the
     * device entries are still filled.
     */
    public ReportData createReport(Throwable throwable) {
        ReportData reportData = new ReportData();
        try {
            reportData.put(ReportKey.SERVICE, this.service);
            reportData.put(ReportKey.MA_REPORT_LIB_VERSION,
                    ReportManager.getInstance().getLibVersion());
            reportData.put(ReportKey.MA_PLATFORM, "android");
            if (throwable != null) {
                String key = getErrorKey(throwable);
                reportData.put(ReportKey.KEY, key);
                // Host and referer are added only for this key, which getErrorKey can choose only
                // when a referer is set.
                if (key.equals("AND_JAVA_WEBVIEW_ERROR")) {
                    reportData.put(ReportKey.HOST, getRefererHost());
                    reportData.put(ReportKey.REFERER,
                            this.referer);
                }
                // Only errors that pass through the publisher SDK are reported
                if (stackTraceToString(throwable).indexOf("net.daum.adam.publisher") == -1) {
                    // Null tells the caller nothing is to be reported, and the entries put so far
                    // are dropped.
                    return null;
                } else {
                    reportData.put(
                            ReportKey.MA_STACK_TRACE,
                            stackTraceToString(throwable));
                    // Any throwable other than OutOfMemoryError also gets the memory dump.
                    if (!(throwable instanceof OutOfMemoryError)) {
                        reportData.put(
                                ReportKey.MA_DUMPSYS_MEMINFO,
                                MemInfoDump.dump());
                    }
                }
            }
            reportData.put(ReportKey.MA_DEBUG_ENABLED,
                    this.debugEnabled);
            // These two are fixed library values, while the ADAM_ entries below describe the host
            // app through its context.
            reportData.put(ReportKey.MA_PACKAGE_NAME,
                    "net.daum.adam.publisher");
            reportData.put(ReportKey.MA_APP_VERSION_NAME,
                    "2.3.2");
            reportData.put(ReportKey.MA_USER_APP_START_DATE,
                    this.startTime.format3339(false));
            reportData.put(ReportKey.MA_PHONE_MODEL,
                    Build.MODEL);
            reportData.put(ReportKey.MA_BRAND, Build.BRAND);
            reportData.put(ReportKey.MA_SDK_VERSION,
                    Build.VERSION.RELEASE);
            reportData.put(ReportKey.MA_CPU_ABI,
                    Build.CPU_ABI);
            // CPU_ABI2 exists only from API 8 (FROYO), so older devices omit this entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                reportData.put(ReportKey.MA_CPU_ABI2,
                        Build.CPU_ABI2);
            }
            reportData.put(ReportKey.MA_DISPLAY,
                    Build.DISPLAY);
            reportData.put(ReportKey.MA_TOTAL_MEM_SIZE,
                    Long.toString(MemoryInfo.getTotalMemorySize()));
            reportData.put(ReportKey.MA_AVAILABLE_MEM_SIZE,
                    Long.toString(MemoryInfo.getAvailableMemorySize()));
            Time time = new Time();
            time.setToNow();
            reportData.put(ReportKey.MA_USER_CRASH_DATE,
                    time.format3339(false));
            reportData.put(ReportKey.MA_INSTALLATION_ID,
                    InstallationIdProvider.getInstallationId(this.context));
            reportData.put(ReportKey.MA_DEVICE_FEATURES,
                    DeviceFeatures.getFeatures(this.context));
            reportData.put(ReportKey.MA_ENVIRONMENT,
                    EnvironmentInfo.describe(Environment.class));
            String versionName = AppVersionInfo.getVersionName(this.context);
            reportData.put(ReportKey.ADAM_PACKAGE_NAME,
                    this.context.getPackageName());
            // Falls back to "not set" when the app has no version name.
            reportData.put(ReportKey.ADAM_APP_VERSION_NAME,
                    versionName == null ? "not set" : versionName);
            reportData.put(ReportKey.MA_NETWORK,
                    getNetworkState());
        } catch (Throwable ignored) {
        }
        return reportData;
    }

    /**
     * Returns a readable reason instead of failing when there is no context, no
     * ConnectivityManager or no connected network. A connected network is "mobile" only when its
     * type name is exactly MOBILE, and every other connected type is reported as "wifi".
     */
    private String getNetworkState() {
        String str;
        if (this.context == null) {
            str = "Context was not given";
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                str = "Couldn't get the connection manager";
            } else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    str = "No network activated";
                } else {
                    str = activeNetworkInfo.getTypeName();
                    if (str.equals("MOBILE")) {
                        str = "mobile";
                    } else {
                        str = "wifi";
                    }
                }
            }
        }
        return str;
    }

    /**
     * Empty string without a referer, null when the referer is not a valid URL, otherwise the
     * URL's host part.
     */
    private String getRefererHost() {
        if (this.referer == null) {
            return "";
        }
        String host = null;
        try {
            host = new URL(this.referer).getHost();
        } catch (MalformedURLException e) {
        }
        return host;
    }

    /**
     * Only when a referer is set, frames are scanned in order, stopping at the first class name
     * that contains webkit or webview, ignoring case. For example, a NullPointerException with a
     * WebView frame gets AND_JAVA_WEBVIEW_ERROR when a referer is set and
     * AND_JAVA_NULL_POINTER_ACCESS when it is not.
     */
    private String getErrorKey(Throwable throwable) {
        StackTraceElement[] stackTrace;
        String str = null;
        if (this.referer != null) {
            stackTrace = throwable.getStackTrace();
            int length = stackTrace.length;
            int i = 0;
            while (i < length) {
                StackTraceElement stackTraceElement = stackTrace[i];
                if (stackTraceElement.getClassName().toLowerCase().contains("webkit")
                        || stackTraceElement.getClassName().toLowerCase().contains("webview")) {
                    str = "AND_JAVA_WEBVIEW_ERROR";
                    break;
                } else {
                    i++;
                }
            }
        }
        // instanceof also matches subclasses; any other Throwable gets the general key.
        if (str == null) {
            if (throwable instanceof NullPointerException) {
                str = "AND_JAVA_NULL_POINTER_ACCESS";
            } else if (throwable instanceof OutOfMemoryError) {
                str = "AND_JAVA_OUT_OF_MEMORY";
            } else {
                str = "AND_JAVA_GENERAL_ERROR";
            }
        }
        return str;
    }

    /**
     * Null or empty entries are skipped and each kept entry ends with a newline, e.g. {"a", "",
     * "b"} gives "a\nb\n"; a null array throws.
     */
    public String joinLines(String[] strArr) {
        StringWriter stringWriter = new StringWriter();
        for (String str : strArr) {
            if (!TextUtils.isEmpty(str)) {
                stringWriter.write(str);
                stringWriter.append('\n');
            }
        }
        return stringWriter.toString();
    }
}
