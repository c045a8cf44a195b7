/*
 * Checks CM_Intro under Robolectric on a 320 px display. It covers the menu sizes, which banner
 * shows and the push registration started at launch. It also checks where each menu button leads,
 * that sharing uses a kakaolink handler only when one is installed, and the cleanup on destroy.
 */
package com.jaldenix.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class IntroTest extends AppTest {

	private CM_Intro start() {
		CM_Intro intro = Robolectric.setupActivity(CM_Intro.class);
		// Lets tasks posted during setup run before the test inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return intro;
	}

	@Test
	public void startSizesMenuSetsUpBannersAndRegistersPush() {
		CM_Intro intro = start();

		// 320 px wide: Width 139, button height 139 * 85 / 308 = 38, top margin 38 / 8 * 3 = 14
		assertEquals(139, intro.mainlogo.getLayoutParams().width);
		assertEquals(139, intro.mainlogo.getLayoutParams().height);
		assertEquals(38, intro.mainbtn4.getLayoutParams().height);
		assertEquals(14, ((android.widget.LinearLayout.LayoutParams) intro.mainbtn4.getLayoutParams()).topMargin);

		assertEquals(View.INVISIBLE, intro.adView.getVisibility());
		assertEquals(View.VISIBLE, intro.adView2.getVisibility());

		// Launching starts the GCM registration service with the REGISTRATION action.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", service.getAction());
	}

	@Test
	public void buttonsOpenGameRankingAndMarket() {
		CM_Intro intro = start();
		intro.mainbtn1.performClick();
		assertEquals(CM_GameView.class.getName(), nextStarted(intro).getComponent().getClassName());
		intro.mainbtn3.performClick();
		assertEquals(CM_Ranklist.class.getName(), nextStarted(intro).getComponent().getClassName());
		intro.mainbtn4.performClick();
		assertEquals(Uri.parse("market://details?id=com.jaldenix.nemo"), nextStarted(intro).getData());
	}

	@Test
	public void shareGoesToKakaoTalkOnlyWhenInstalled() throws Exception {
		CM_Intro intro = start();
		intro.mainbtn2.performClick();
		// No installed app handles kakaolink addresses yet, so nothing starts and the menu stays
		// open.
		assertNull(nextStarted(intro));
		assertFalse(intro.isFinishing());

		installKakaoTalk();
		intro.mainbtn2.performClick();
		Uri link = nextStarted(intro).getData();
		assertEquals("kakaolink", link.getScheme());
		// getQueryParameter decodes its value, so these compare the plain texts given to
		// KakaoLink.
		assertEquals("당신의 눈은 정상입니까? 절대 색감 테스트! 나의 색구별 능력을 측정해보세요", link.getQueryParameter("msg"));
		assertEquals("https://market.android.com/details?id=com.jaldenix.colormatch", link.getQueryParameter("url"));
		assertEquals("절대색감 테스트", link.getQueryParameter("appname"));
		JSONObject meta = new JSONObject(link.getQueryParameter("metainfo"));
		// The execute URL is in the second entry of the metainfo array.
		assertEquals("kakaoLinkTest://starActivity",
				meta.getJSONArray("metainfo").getJSONObject(1).getString("executeurl"));
	}

	@Test
	public void leavingDestroysBannersAndUnregistersPushReceiver() {
		ActivityController<CM_Intro> controller = Robolectric.buildActivity(CM_Intro.class).setup();
		CM_Intro intro = controller.get();
		// Taken before destroy, so the test can check afterwards that this same receiver is no
		// longer registered.
		BroadcastReceiver receiver = intro.push.mHandleMessageReceiver;
		controller.pause().stop().destroy();

		assertNull(intro.adView);
		assertNull(intro.adView2);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(w -> w.broadcastReceiver == receiver));
	}
}
