package net.daum.adam.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.format.Time;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import net.daum.adam.common.device.DeviceInfo;
import net.daum.adam.common.report.impl.ErrorReport;
import net.daum.adam.common.report.impl.ReportData;
import net.daum.adam.common.report.impl.ReportKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoErrorReportTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static Throwable withFrames(Throwable t, String... classNames) {
		StackTraceElement[] frames = new StackTraceElement[classNames.length];
		for (int i = 0; i < classNames.length; i++) {
			frames[i] = new StackTraceElement(classNames[i], "run", "X.java", 1);
		}
		t.setStackTrace(frames);
		return t;
	}

	private ConnectivityManager cm() {
		return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private void connectWifi() {
		shadowOf(cm()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void googleAccountHashIsSha1HexOfItsNameAndNullWithoutOne() throws Exception {
		shadowOf(AccountManager.get(app)).addAccount(new Account("other@example.com", "com.example"));
		assertNull(DeviceInfo.getGoogleAccountHashes(app));
		shadowOf(AccountManager.get(app)).addAccount(new Account("user@gmail.com", "com.google"));
		byte[] d = MessageDigest.getInstance("SHA-1").digest("user@gmail.com".getBytes(StandardCharsets.UTF_8));
		String expected = String.format("%040x", new BigInteger(1, d));
		String[] hashes = DeviceInfo.getGoogleAccountHashes(app);
		assertEquals(1, hashes.length);
		assertEquals(expected, hashes[0]);
	}

	@Test
	public void networkTypeFromConnectivityManagerOnlyWithPermission() {
		connectWifi();
		assertEquals("unknown", DeviceInfo.getNetworkType(app));
		shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
		assertEquals("wifi", DeviceInfo.getNetworkType(app));
		shadowOf(cm()).setActiveNetworkInfo(null);
		assertEquals("offline", DeviceInfo.getNetworkType(app));
	}

	@Test
	public void reportForPublisherErrorCarriesDeviceFields() {
		ErrorReport report = new ErrorReport(app, new Time());
		report.setService("adam");
		Throwable npe = withFrames(new NullPointerException("boom"), "net.daum.adam.publisher.AdView");
		ReportData data = report.createReport(npe);
		assertEquals("adam", data.get(ReportKey.SERVICE));
		assertEquals("AND_JAVA_NULL_POINTER_ACCESS", data.get(ReportKey.KEY));
		assertTrue(data.get(ReportKey.MA_STACK_TRACE).contains("net.daum.adam.publisher.AdView.run"));
		assertEquals(Build.MODEL, data.get(ReportKey.MA_PHONE_MODEL));
		assertEquals(app.getPackageName(), data.get(ReportKey.ADAM_PACKAGE_NAME));
		String id = data.get(ReportKey.MA_INSTALLATION_ID);
		assertNotNull(id);
		assertEquals(id, report.createReport(npe).get(ReportKey.MA_INSTALLATION_ID));
	}

	@Test
	public void errorOutsidePublisherIsNotReported() {
		Throwable t = withFrames(new IllegalStateException(), "com.jaldenix.colormatch.CM_Intro");
		assertNull(new ErrorReport(app, new Time()).createReport(t));
	}

	@Test
	public void webViewErrorWithRefererCarriesHost() {
		ErrorReport report = new ErrorReport(app, new Time());
		report.setReferer("http://host.example/page");
		Throwable t = withFrames(new RuntimeException(), "com.example.MyWebView", "net.daum.adam.publisher.AdView");
		ReportData data = report.createReport(t);
		assertEquals("AND_JAVA_WEBVIEW_ERROR", data.get(ReportKey.KEY));
		assertEquals("host.example", data.get(ReportKey.HOST));
		assertEquals("http://host.example/page", data.get(ReportKey.REFERER));
	}
}
