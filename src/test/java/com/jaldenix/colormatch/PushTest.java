/*
 * Feeds GCM intents to GCMIntentService and checks what each push turns into: a notification, a
 * popup activity, both or neither. It also checks what is reported to the local server. receive
 * waits until the server has recorded the push's delivery. notification takes notification 1 and
 * then clears all, so each check sees only the newest one. Popup tests build W_Push_Dialog from
 * the started intent and press buttons found by walking its views.
 */
package com.jaldenix.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class PushTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<GCMIntentService> service;
	private int startId = 0;

	/** Hands the intent to GCMIntentService, as Android does with what GCMBroadcastReceiver starts. */
	private void run(Intent intent) {
		// The service is created once and then reused with each new intent, with start ids
		// counting up as Android's do.
		service = service == null ? Robolectric.buildService(GCMIntentService.class, intent).create()
				: service.withIntent(intent);
		service.startCommand(0, ++startId);
	}

	@Before
	public void icon() throws Exception {
		// The server serves the app's own icon as a.png, the image each message names unless
		// changed.
		server.putIcon("a.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")));
	}

	private Intent message(String no, String code) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("no", no)
				.putExtra("title", "새 소식").putExtra("msg", "새 게임이 나왔어요").putExtra("ticker", "알림")
				.putExtra("url", "http://example.com/" + no).putExtra("img", "a.png");
		return code == null ? message : message.putExtra("code", code);
	}

	private void receive(String no, String code) throws Exception {
		run(message(no, code));
		// The app handles the push on its own threads, so the test waits until the server counts
		// one delivery report for this number.
		waitFor(() -> server.count("updateSuccessPush", Integer.parseInt(no)) == 1);
	}

	private Notification notification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		// Clearing everything lets the next call return null when no new notification was posted.
		nm.cancelAll();
		return n;
	}

	@Test
	public void registrationPostsTheIdOnFirstStartOnDisplayMessageAndOnLaterStarts() throws Exception {
		Robolectric.setupActivity(CM_Intro.class);
		// The registration intent that CM_Intro started goes to the service, which posts the id
		// under COLOR.
		run(shadowOf(app).getNextStartedService());
		waitFor(() -> server.pushIds("COLOR").size() == 1);
		String id = GCMRegistrar.getRegistrationId(app);
		assertEquals(id, server.pushIds("COLOR").get(0));

		app.sendBroadcast(new Intent("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));
		waitFor(() -> server.pushIds("COLOR").size() == 2);

		// A second launch posts the stored id again without starting registration.
		Robolectric.setupActivity(CM_Intro.class);
		waitFor(() -> server.pushIds("COLOR").size() == 3);
		assertEquals(id, server.pushIds("COLOR").get(2));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void messagesBecomeNotificationsOrPopupsByCode() throws Exception {
		receive("1", "1");
		Intent open = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(CM_Intro.class.getName(), open.getComponent().getClassName());

		// Code 7 is neither shown nor reported: waiting for push 3 gives it time to be handled,
		// and its count is still 0 afterwards.
		run(message("2", "7"));
		receive("3", "1");
		assertEquals(0, server.count("updateSuccessPush", 2));
		assertNull(shadowOf(app).getNextStartedActivity());
		notification();

		// Without a code the push becomes a notification with the title, using the server's icon
		// as the large icon.
		receive("4", null);
		Notification web = notification();
		assertEquals("새 소식", web.extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(web.getLargeIcon());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Code 5 opens the popup and posts no notification; code 6 does both, with the
		// notification carrying the URL and the popup the title.
		receive("5", "5");
		assertNull(notification());
		assertEquals(W_Push_Dialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		receive("6", "6");
		assertEquals("http://example.com/6", shadowOf(notification().contentIntent).getSavedIntent().getStringExtra("URL"));
		assertEquals("새 소식", shadowOf(app).getNextStartedActivity().getStringExtra("TITLE"));
	}

	@Test
	public void messagesWithoutUrlOrWithABrokenIconStillNotify() throws Exception {
		Intent noUrl = message("7", "1");
		noUrl.removeExtra("url");
		run(noUrl);
		waitFor(() -> server.count("updateSuccessPush", 7) == 1);
		assertNotNull(notification());

		// Bytes that don't decode as a picture leave the notification without a large icon.
		server.putIcon("bad.png", "not a picture".getBytes());
		Intent broken = message("8", null).putExtra("img", "bad.png");
		broken.removeExtra("url");
		run(broken);
		waitFor(() -> server.count("updateSuccessPush", 8) == 1);
		Notification n = notification();
		assertNull(n.getLargeIcon());
		// The click is reported for push 8, but nothing opens because the push has no URL.
		n.contentIntent.send();
		waitFor(() -> server.count("updateClick", 8) == 1);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void notificationClickOpensTheUrlAndReportsTheClick() throws Exception {
		receive("41", "4");
		// a restarted process has lost the last push's url and number
		Push_Parser.push_url = null;
		Push_Parser.no = 0;
		notification().contentIntent.send();
		waitFor(() -> server.count("updateClick", 41) == 1);
		assertEquals(Uri.parse("http://example.com/41"), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void popupShowsTheMessageAndItsButtonsWork() throws Exception {
		receive("51", "5");
		Intent popup = shadowOf(app).getNextStartedActivity();
		W_Push_Dialog dialog = Robolectric.buildActivity(W_Push_Dialog.class, popup).setup().get();
		List<View> views = views(dialog);
		List<String> texts = new ArrayList<String>();
		for (View v : views) {
			if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
		}
		assertEquals(List.of("새 소식", "새 게임이 나왔어요"), texts);

		buttons(views).get(0).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Uri.parse("http://example.com/51"), shadowOf(dialog).getNextStartedActivity().getData());
		waitFor(() -> server.count("updateClick", 51) == 1);

		// an icon that the server doesn't have
		W_Push_Dialog other = Robolectric.buildActivity(W_Push_Dialog.class, new Intent(popup).putExtra("IMG", "none.png")).setup().get();
		buttons(views(other)).get(1).performClick();
		assertTrue(other.isFinishing());
		assertNull(shadowOf(other).getNextStartedActivity());

		Intent noUrl = new Intent(popup);
		noUrl.removeExtra("URL");
		W_Push_Dialog third = Robolectric.buildActivity(W_Push_Dialog.class, noUrl).setup().get();
		buttons(views(third)).get(0).performClick();
		assertTrue(third.isFinishing());
		assertNull(shadowOf(third).getNextStartedActivity());
		// Even without a URL the first button reports the click, bringing push 51's count to two.
		waitFor(() -> server.count("updateClick", 51) == 2);
	}

	private static List<View> views(W_Push_Dialog dialog) throws Exception {
		// The popup adds its content after loading, so the tree is read only once push_view has
		// its child.
		waitFor(() -> dialog.push_view.getChildCount() == 1);
		List<View> views = new ArrayList<View>();
		collect(dialog.push_view, views);
		return views;
	}

	private static List<View> buttons(List<View> views) {
		// Buttons are the views with click listeners, in depth-first tree order, so indices 0 and
		// 1 follow the layout.
		return views.stream().filter(View::hasOnClickListeners).collect(Collectors.toList());
	}

	private static void collect(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
