/*
 * Drives CM_GameView and its SurfaceViews under Robolectric on a display 320 px wide. start waits
 * for loading to add the board, then calls Update once so the clock has a start time. oddFirst
 * locates the odd tile from drawn pixels, tap sends a down followed by an up, and timeRunsOut
 * pushes the clock past the round and delivers the end message. The tests cover scoring, the sound
 * switch, the buttons after a round, starting and stopping the loop, and the interstitial.
 */
package com.jaldenix.colormatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.jaldenix.game.MediaPlayerIns;
import com.jaldenix.game.SurfaceThread;
import com.jaldenix.game.SurfaceViews;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

public class GameViewTest extends AppTest {
	// 320 px wide: margin 10, header 300 * 122 / 685, board 320 px square below it
	private static final float BOARD_Y = 10 + 300 * 122f / 685f;

	@Before
	public void music() {
		// Every media source reports a 600 s track, so the game's music player can take and
		// prepare its bgm under ShadowMediaPlayer.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	static ActivityController<CM_GameView> start() throws Exception {
		ActivityController<CM_GameView> controller = Robolectric.buildActivity(CM_GameView.class).setup();
		CM_GameView game = controller.get();
		// The board view appears only when loading is done; by then the progress dialog must be
		// closed.
		waitFor(() -> game.gameView.getChildCount() == 1);
		assertFalse(game.progressDialog.isShowing());
		// The first Update only records the time, so the 60 s clock counts from here.
		game.gv.Update();
		return controller;
	}

	static void tap(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The centres of the first level's 2 x 2 tiles, the odd one (by its colour on screen) first. */
	static float[][] oddFirst(SurfaceViews gv) {
		Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		gv.onDraws(new Canvas(frame));
		float[][] c = new float[4][];
		for (int i = 0; i < 4; i++) {
			// Centres of the 2 x 2 board's tiles: cells are 160 px, so they sit at 80 and 240
			// across and at BOARD_Y + 80 and BOARD_Y + 240 down.
			c[i] = new float[] { 80 + i % 2 * 160, BOARD_Y + 80 + i / 2 * 160 };
		}
		int a = frame.getPixel((int) c[0][0], (int) c[0][1]);
		int b = frame.getPixel((int) c[1][0], (int) c[1][1]);
		int d = frame.getPixel((int) c[2][0], (int) c[2][1]);
		// Three of the four colours are equal, so comparing a with b and with d picks the odd one;
		// for example a == b and a != d gives 2, and a != b with a == d gives 1.
		int odd = a == b ? (a == d ? 3 : 2) : (a == d ? 1 : 0);
		float[] t = c[0];
		c[0] = c[odd];
		c[odd] = t;
		return c;
	}

	/** Lets the game's time run out and the board fade, then delivers the result message. */
	static void timeRunsOut(SurfaceViews gv) {
		// Moves the looper's clock on by 61 s, so the next Update subtracts more than the whole
		// round. Up to 100 frames then run the fade until STATE falls, and the last idle hands
		// message 1 to the activity's handler.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		for (int i = 0; i < 100 && gv.STATE; i++) {
			gv.Update();
		}
		assertFalse(gv.STATE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playRaisesLevelOnOddTileAndShowsResult() throws Exception {
		CM_GameView game = start().get();
		float[][] tiles = oddFirst(game.gv);
		// A wrong tile plays a sound and keeps the board, so the level stays 1 and the same
		// centres still apply.
		tap(game.gv, tiles[1][0], tiles[1][1]);
		assertEquals(1, CM_GameView.lv);
		tap(game.gv, tiles[0][0], tiles[0][1]);
		assertEquals(2, CM_GameView.lv);

		timeRunsOut(game.gv);
		assertEquals(View.GONE, game.adadview.getVisibility());
		assertEquals(View.VISIBLE, game.result_view.getVisibility());
		assertEquals("Lv 2", game.text_lv.getText().toString());
		assertEquals("색칠공부부터 다시", game.text_ment.getText().toString());
		assertNull(game.mInterstitial);
	}

	@Test
	public void soundButtonSwitchesMusicAndEffects() throws Exception {
		CM_GameView game = start().get();
		// The SoundPool sits inside a private SoundManager field, so it is reached by reflection
		// to check which sounds played.
		SoundPool pool = soundPool(game.gv);
		assertTrue(MediaPlayerIns.mp.isPlaying());

		game.sound.performClick();
		// Music follows CM_Intro.Sound only on the next Update, so one is run after each click.
		game.gv.Update();
		assertFalse(CM_Intro.Sound);
		assertFalse(MediaPlayerIns.mp.isPlaying());
		assertEquals(R.drawable.sound_off, shadowOf(game.sound.getBackground()).getCreatedFromResId());
		float[][] tiles = oddFirst(game.gv);
		tap(game.gv, tiles[1][0], tiles[1][1]);
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.wrong));

		game.sound.performClick();
		game.gv.Update();
		assertTrue(MediaPlayerIns.mp.isPlaying());
		tap(game.gv, tiles[0][0], tiles[0][1]);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.right));
	}

	@Test
	public void shareAndRestartButtonsAfterTheGame() throws Exception {
		CM_GameView game = start().get();
		timeRunsOut(game.gv);
		// Both buttons are centred on the board square; each is 320 / 3 ≈ 106.7 wide, with share
		// starting at 170 and restart ending at 150, so 53 px in hits each one's middle.
		float buttonY = BOARD_Y + 160;

		// without storage permission the media store takes no picture, and nothing is shared
		shadowOf(game.getContentResolver()).registerOutputStreamSupplier(Uri.parse("content://media/external/images/media/1"),
				() -> { throw new SecurityException("no storage permission"); });
		// The media store refuses the write, so no picture is saved and no chooser is started.
		tap(game.gv, 160 + 10 + 53, buttonY);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted(game));

		// the device's media store takes the picture
		Uri saved = Uri.parse("content://media/external/images/media/2");
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		shadowOf(game.getContentResolver()).registerOutputStream(saved, picture);

		tap(game.gv, 160 + 10 + 53, buttonY);
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = nextStarted(game);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The saved picture is the captured screen, as wide as the display.
		assertEquals(320, BitmapFactory.decodeByteArray(picture.toByteArray(), 0, picture.size()).getWidth());

		tap(game.gv, 160 - 10 - 53, buttonY);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CM_GameView.class.getName(), nextStarted(game).getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseResumeAndBackStopAndRestartTheLoop() throws Exception {
		ActivityController<CM_GameView> controller = start();
		CM_GameView game = controller.get();
		ShadowSurfaceView surface = Shadow.extract(game.gv);
		// The fake surface holder never creates a surface on its own, so its callbacks are called
		// by hand to start the loop.
		for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(game.gv.getHolder());
		}
		assertTrue(loopRunning());
		controller.pause();
		assertFalse(loopRunning());
		controller.resume();
		assertTrue(loopRunning());
		game.onBackPressed();
		assertFalse(loopRunning());
		assertTrue(game.isFinishing());
	}

	@Test
	public void interstitialOnTheGamesThatAdCountNames() throws Exception {
		// With AD_Count 1 an interstitial is loaded at start; when the round ends it is used up,
		// the board is hidden and the count moves on.
		CM_Intro.AD_Count = 1;
		CM_GameView game = start().get();
		assertTrue(game.mInterstitial.isLoaded());
		timeRunsOut(game.gv);
		assertFalse(game.mInterstitial.isLoaded());
		assertEquals(View.GONE, game.gv.getVisibility());
		assertEquals(2, CM_Intro.AD_Count);
	}

	private static boolean loopRunning() {
		// Searches all live threads, because the test holds no reference to the loop thread.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof SurfaceThread && t.isAlive());
	}

	private static SoundPool soundPool(SurfaceViews gv) throws Exception {
		Field sm = SurfaceViews.class.getDeclaredField("sm");
		sm.setAccessible(true);
		Field pool = sm.getType().getDeclaredField("mSoundPool");
		pool.setAccessible(true);
		return (SoundPool) pool.get(sm.get(gv));
	}
}
