/*
 * Runs a timed round of spotting the odd colour, drawn on a SurfaceView by a separate loop thread.
 * Init loads pictures and sounds and deals the first board. The loop calls Update to run the 60 s
 * clock, the end fade and the music, and calls onDraws to paint. Touch events on the UI thread
 * handle taps on tiles, or on the buttons once the round is over. The methods that share board,
 * clock and level are synchronized on the view.
 */
package com.jaldenix.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jaldenix.colormatch.CM_GameView;
import com.jaldenix.colormatch.CM_Intro;
import com.jaldenix.colormatch.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * The game board: a header strip with the level and the time left, then a Width-by-Width board of
 * tiles of one colour with one tile in a nearby shade. Tapping that tile raises CM_GameView.lv and
 * deals a larger board with a closer shade. When the time runs out the board fades out, the
 * restart and share buttons fade in, STATE goes false and the handler gets message 1.
 */
public class SurfaceViews extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Set false only once, by Update, together with message 1; from then on taps reach the buttons
	 * and the touch handler repaints by itself.
	 */
	public boolean STATE = true;

	private static final long GAME_TIME = 60000;
	private static final int SOUND_RIGHT = 1;
	private static final int SOUND_WRONG = 2;

	private Context m_context;
	private Handler m_handler;
	private SurfaceThread thread;
	private int Width;
	private int margine;
	private float top_h, board_y;

	private ArrayList<Cube> cubes = new ArrayList<Cube>();
	private NoBitmapObject board = new NoBitmapObject();
	private Brush top;
	private Btn restart, share;
	private SoundManager sm;
	private MediaPlayer mp;
	private boolean music = false;
	private Paint text = new Paint();
	private Random random = new Random();

	private long remain = GAME_TIME;
	private long last = 0;
	private boolean end = false;

	public SurfaceViews(Context context, int Width, int Height, Handler handler) {
		super(context);
		m_context = context;
		m_handler = handler;
		this.Width = Width;
		margine = Width / 30;
		// The header keeps its picture's 685:122 ratio across the width minus both margins; at
		// Width 320 this gives margine 10, top_h = 300 * 122 / 685 ≈ 53.4 and board_y ≈ 63.4.
		top_h = (Width - margine * 2) * 122f / 685f;
		board_y = margine + top_h;
		getHolder().addCallback(this);
	}

	// 그림과 소리를 읽고 첫 판을 깐다 (로딩 스레드에서 실행)
	public void Init() {
		top = new Brush(load(R.drawable.game_top, Width - margine * 2, top_h), margine, margine);
		float b_w = Width / 3f;
		float b_h = b_w * 41f / 150f;
		// Buttons are a third of the width with a 150:41 ratio and are centred vertically on the
		// square board; restart sits one margin left of centre and share one margin right.
		float b_y = board_y + (Width - b_h) / 2f;
		restart = new Btn(load(R.drawable.restart, b_w, b_h), load(R.drawable.restart_on, b_w, b_h),
				Width / 2f - b_w - margine, b_y);
		share = new Btn(load(R.drawable.share, b_w, b_h), load(R.drawable.share_on, b_w, b_h),
				Width / 2f + margine, b_y);

		sm = new SoundManager();
		sm.initSounds(m_context);
		sm.addSound(SOUND_RIGHT, R.raw.right);
		sm.addSound(SOUND_WRONG, R.raw.wrong);

		mp = MediaPlayerIns.getMusicPlayerIns();
		try {
			mp.reset();
			mp.setDataSource(m_context, Uri.parse("android.resource://" + m_context.getPackageName() + "/" + R.raw.bgm));
			mp.prepare();
			mp.setLooping(true);
			music = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		text.setColor(Color.WHITE);
		text.setTextSize(top_h / 3f);
		text.setAntiAlias(true);

		CM_GameView.lv = 1;
		deal();
	}

	private Bitmap load(int id, float w, float h) {
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), (int) w, (int) h, true);
	}

	// 레벨에 맞는 n x n 판: 정답 칸만 diff 만큼 밝거나 어둡다
	private synchronized void deal() {
		// The board side grows by one every two levels up to 8: level 1 gives 2 x 2, levels 2 and
		// 3 give 3 x 3, level 12 and up 8 x 8; the shade gap drops by 3 per level to a floor of 8,
		// so it is 57 at level 1 and 8 from level 18.
		int n = Math.min(CM_GameView.lv / 2 + 2, 8);
		int diff = Math.max(60 - CM_GameView.lv * 3, 8);
		int r = 60 + random.nextInt(136);
		int g = 60 + random.nextInt(136);
		int b = 60 + random.nextInt(136);
		// Base channels lie in 60..195, and a bright base (sum above 384) darkens the odd tile
		// while a dark one lightens it, so with diff at most 57 every channel stays within 3..252.
		int d = (r + g + b > 384) ? -diff : diff;
		int answer = random.nextInt(n * n);
		float cell = Width / (float) n;
		float gap = cell / 20f;

		cubes.clear();
		for (int i = 0; i < n * n; i++) {
			int color = (i == answer) ? Color.rgb(r + d, g + d, b + d) : Color.rgb(r, g, b);
			// Tile i sits in column i % n and row i / n, inset by a twentieth of a cell on each
			// side; with n = 2 and Width 320 each cell is 160 px and each tile 144 px.
			cubes.add(new Cube(i % n * cell + gap, board_y + i / n * cell + gap, cell - gap * 2, color, i == answer));
		}
	}

	private void play(int sound) {
		if (CM_Intro.Sound) {
			sm.playSound(sound);
		}
	}

	public synchronized void Update() {
		long now = SystemClock.uptimeMillis();
		// Nothing is subtracted on the first frame or after StopThread; after that each call
		// charges the uptime since the previous call.
		if (last != 0) {
			remain -= now - last;
		}
		last = now;

		// Runs once per round: it clamps the clock at zero, clears the board's SW and starts both
		// buttons at alpha 0.
		if (!end && remain <= 0) {
			remain = 0;
			end = true;
			board.SW = false;
			restart.Alpha = 0;
			share.Alpha = 0;
		}
		if (end) {
			board.Update(now);
			restart.Update(now);
			share.Update(now);
			// STATE guards the message, so the handler gets message 1 once however many frames
			// follow.
			if (board.ASW && STATE) {
				STATE = false;
				m_handler.sendEmptyMessage(1);
			}
		}

		// Music plays only while sound is on and the round is running; otherwise a playing track
		// is paused.
		if (music) {
			if (CM_Intro.Sound && !end) {
				if (!mp.isPlaying()) mp.start();
			} else if (mp.isPlaying()) {
				mp.pause();
			}
		}
	}

	public synchronized void onDraws(Canvas canvas) {
		canvas.drawColor(Color.rgb(34, 34, 34));
		top.Draw(canvas);
		float text_y = margine + (top_h + text.getTextSize()) / 2f;
		canvas.drawText("Lv " + CM_GameView.lv, margine * 2, text_y, text);
		// Seconds are rounded up, so 60000 ms shows 60, 1 ms shows 1, and 0 appears only when the
		// time is used up.
		String time = String.valueOf((remain + 999) / 1000);
		canvas.drawText(time, Width - margine * 2 - text.measureText(time), text_y, text);

		if (!board.ASW) {
			// The tiles are drawn through one layer over the board square at the board's alpha
			// (negatives clamped to 0), so they fade together; once ASW is set they are no longer
			// drawn.
			int save = canvas.saveLayerAlpha(0, board_y, Width, board_y + Width, Math.max(board.Alpha, 0));
			for (Cube c : cubes) {
				c.onDraw(canvas);
			}
			canvas.restoreToCount(save);
		}
		if (end) {
			restart.Draw(canvas);
			share.Draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		synchronized (this) {
			// During play a down on a tile scores at once: the odd tile raises the level and deals
			// a new board, while any other tile only plays a sound. Buttons take a down only after
			// STATE has gone false, and they act on the up that follows.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!end) {
					for (Cube c : cubes) {
						if (c.select_rect(x, y)) {
							if (c.Answer) {
								CM_GameView.lv++;
								play(SOUND_RIGHT);
								deal();
							} else {
								play(SOUND_WRONG);
							}
							break;
						}
					}
				} else if (!STATE) {
					if (restart.select_rect(x, y)) {
						restart.TrueClick();
					} else if (share.select_rect(x, y)) {
						share.TrueClick();
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (restart.Click) {
					restart.Click = false;
					restart.FalseClick();
					m_handler.sendEmptyMessage(3);
				} else if (share.Click) {
					share.Click = false;
					share.FalseClick();
					m_handler.sendEmptyMessage(4);
				}
			}
		}
		// 루프가 끝난 뒤에는 버튼이 눌린 모습을 여기서 그린다
		if (!STATE) {
			Canvas c = getHolder().lockCanvas();
			if (c != null) {
				onDraws(c);
				getHolder().unlockCanvasAndPost(c);
			}
		}
		return true;
	}

	// 현재 화면을 CM_GameView.screenshot 에 그린다
	public void Capture() {
		onDraws(new Canvas(CM_GameView.screenshot));
	}

	public void RestartThread() {
		// While a loop is alive a repeated call does nothing, so at most one loop thread runs.
		if (thread != null && thread.isAlive()) {
			return;
		}
		thread = new SurfaceThread(getHolder(), this);
		thread.setRunning(true);
		thread.start();
	}

	public void StopThread() {
		if (thread == null) {
			return;
		}
		thread.StopThread();
		try {
			// Waits for the loop to exit, so no frame is drawn and no time is charged after this
			// returns.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 멈춘 동안은 시간이 흐르지 않는다
		last = 0;
		if (music && mp.isPlaying()) {
			mp.pause();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		RestartThread();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		StopThread();
	}
}
