package com.jaldenix.colormatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.jaldenix.server.GameServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Shared set-up: the stand-in server on 127.0.0.1, emptied before each test. All app tests share
 * one graphics mode, so that they run in one sandbox and the server is started once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		// HOST is set first so the app's requests reach the local server. start gives the running
		// server on later calls, and clear drops records left by earlier tests.
		Server.HOST = "127.0.0.1";
		server = GameServer.start();
		server.clear();
		// These static flags outlive each test in the shared sandbox, so they are reset here.
		CM_Intro.Sound = true;
		CM_Intro.AD_Count = 0;
	}

	/** Runs the main looper until the condition holds, while the app's threads work; 10 s at most. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 1000 rounds of 10 ms make the 10 s limit; the final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Installs an app that handles kakaolink:// addresses, as KakaoTalk does. */
	protected static void installKakaoTalk() {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.Link");
		pm.addActivityIfNotPresent(talk);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// A VIEW filter with the DEFAULT category is what MATCH_DEFAULT_ONLY in
		// KakaoLink.isAvailable needs in order to match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		pm.addIntentFilterForActivity(talk, filter);
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
