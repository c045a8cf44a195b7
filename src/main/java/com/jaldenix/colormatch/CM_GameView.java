/*
 * Hosts one round of the game. It builds the SurfaceViews game view and loads it off the UI thread
 * behind a progress dialog, and it shows banners, an occasional interstitial, the result panel,
 * ranking and sharing. The game view and the XML_Parser are both given this activity's handler,
 * and its message codes drive each step: 0 attaches the loaded view, 1 shows the result for lv, 2
 * opens the rank popup, 3 restarts the activity and 4 captures and shares the screen. Sound state
 * and the ad counter live in static fields of CM_Intro, so they carry over to the restarted
 * instance.
 */
package com.jaldenix.colormatch;

import ad.adam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldenix.game.SurfaceViews;
import com.jaldenix.process.XML_Parser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import net.daum.adam.publisher.AdView;

public class CM_GameView extends Activity {
	private int paused = 0;
	/**
	 * Set when message 2 is handled; after that the rank button refuses another registration.
	 */
	public boolean Insert = false;
	public String name = "";

	private int Width, Height;
	/**
	 * Static level shown in the result panel and sent with a rank; nothing in this class assigns
	 * it.
	 */
	public static int lv;
	public static Context m_context;

	SurfaceViews gv;
	Button sound, name_btn, rank_btnk;
	TextView text_lv, text_ment;
	LinearLayout gameView, result_view, blank_view, blank_view2, sound_view,
			capture_view;

	LinearLayout.LayoutParams blank, result, btn;

	public static Bitmap screenshot;

	AdView adView;
	com.google.android.gms.ads.AdView adView2;
	FrameLayout adadview;
	public InterstitialAd mInterstitial;

	private int code = 0;

	/**
	 * Result lines are indexed by lv / 4, one line per four levels, and levels past the end reuse
	 * the last line.
	 */
	private String[] ment = { "색칠공부부터 다시", "오방색이 뭔지 알어?", "눈이느린거야?\n손이 느린거야?", "하늘을 한번 바라봐", "이제 좀 보여?", "물감 좀 짜봤는데?",
			"포토샵좀 다룰줄 아나봐?", "1년차 디자이너", "미술에 소질이 있겠어요", "절대색감\n도전해볼래요?", "최소 3년차 디자이너",
			"자네 화가 해볼 생각 없는가?", "유명한 디자이너가 되겠네요", "연봉 1억 디자이너", "밥 아저씨 동급\n참 쉽죠?", "손이 빠른거야?\n눈이 빠른거야?",
			"당신은 능력자?", "이게 어떻게 보여?", "당신 눈 최소 포토샵", "절!대!색!감!", "신의 영역에 오신걸 환영합니다" };
	/**
	 * The handler is created with the activity on the UI thread, so every message runs there and
	 * may touch views.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 로딩용 핸들러
			case 0:
				// Closes the dialog that process opened, and only then attaches the loaded game
				// view.
				progressDialog.cancel();
				gameView.addView(gv);
				break;

			// 광고개시용 핸들러

			case 1:
				// Both banners are hidden and released before the result shows, so later code has
				// to null-check them, as onDestroy does.
				adadview.setVisibility(View.GONE);
				if (adView != null) {
					adView.destroy();
					adView = null;
				}
				if (adView2 != null) {
					adView2.destroy();
					adView2 = null;
				}

				// display() dereferences mInterstitial, which onCreate creates only under this
				// same AD_Count test, so the two tests must stay in step; the counter is bumped
				// only after the test.
				if (CM_Intro.AD_Count == 1 || CM_Intro.AD_Count == 5) {
					gv.setVisibility(View.GONE);
					display();
				}

				CM_Intro.AD_Count++;

				sound_view.setVisibility(View.INVISIBLE);
				result_view.setVisibility(View.VISIBLE);
				text_lv.setText("Lv " + lv);
				// Example: lv 10 gives index 2. The 21 lines cover lv 0 to 83, and from lv 84 on
				// the last line is used.
				if (lv / 4 >= ment.length) {
					text_ment.setText(ment[ment.length - 1]);
				} else {
					text_ment.setText(ment[lv / 4]);
				}
				break;

			// 랭킹 개시용 핸들러

			case 2:
				Insert = true;
				Intent i = new Intent(CM_GameView.this, Rank_Popup.class);
				// Reads xp.result, so the rank button must have created xp before this message
				// arrives.
				i.putExtra("RANK", xp.result);
				startActivity(i);
				break;
			
			// 다시시작	
			case 3:
				// Restarts by launching a fresh instance and finishing this one.
				Intent intent = new Intent(CM_GameView.this, CM_GameView.class);
				startActivity(intent);
				finish();
				break;
			// 캡쳐
			case 4:
				Capture();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_gameview);

		adadview = (FrameLayout) findViewById(R.id.adadview);
		adView = (AdView) findViewById(R.id.adview1);
		// The fallback banner is built in code, added to mainLayout and hidden; only adam's
		// failure listener makes it visible.
		adView2 = new com.google.android.gms.ads.AdView(this);
		adView2.setAdSize(AdSize.BANNER);
		adView2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");

		LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
		layout.addView(adView2);

		adView2.setVisibility(View.INVISIBLE);
		adam ad1 = new adam(adView, adView2);
		ad1.initAdam();

		// The interstitial is requested here, only when the shared counter is 1 or 5, so it has
		// the whole round to load before message 1 may show it.
		if (CM_Intro.AD_Count == 1 || CM_Intro.AD_Count == 5) {
			mInterstitial = new InterstitialAd(CM_GameView.this);
			// Insert the Ad Unit ID
			mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitial.loadAd(adRequest);
		}

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		System.out.println(display.getWidth() + " : " + display.getHeight());
		Width = display.getWidth();
		Height = display.getHeight();
		m_context = this;

		System.out.println("create");
		gameView = (LinearLayout) findViewById(R.id.gameView);
		result_view = (LinearLayout) findViewById(R.id.result_view);
		blank_view = (LinearLayout) findViewById(R.id.blank_view);

		text_lv = (TextView) findViewById(R.id.text_lv);
		text_ment = (TextView) findViewById(R.id.text_ment);

		// The game view must exist before open(), whose worker thread calls gv.Init.
		gv = new SurfaceViews(this, Width, Height, handler);

		init();
		open();
	}

	public void init() {
		sound_view = (LinearLayout) findViewById(R.id.soundview);
		blank_view2 = (LinearLayout) findViewById(R.id.blank_view2);
		capture_view = (LinearLayout) findViewById(R.id.capture_view);

		name_btn = (Button) findViewById(R.id.name_btn);
		rank_btnk = (Button) findViewById(R.id.rank_btn);
		sound = (Button) findViewById(R.id.sound);

		if (!CM_Intro.Sound)
			sound.setBackgroundResource(R.drawable.sound_off);

		// The blank height is a Width/30 margin, plus a strip in a 122:685 ratio to the width left
		// after two margins, plus a Width square; for Width 720 that is 24 + 119 + 720 = 863.
		int height = Width / 30
				+ (int) ((Width - (Width / 30) * 2) * 122f / 685f) + Width;
		// Buttons take the height of a 150:41 shape whose width is 11/28 of the screen; for Width
		// 720, b_width 282 gives b_height 77.
		int b_width = (int) ((Width / 14f) * 11f / 2f);
		int b_height = (int) (b_width * 41f / 150f);

		System.out.println("Height : " + height);
		blank = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		result = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		btn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, b_height);
		name_btn.setLayoutParams(btn);
		rank_btnk.setLayoutParams(btn);

		// Weight 1 with height 0 lets the result panel take whatever height the blanks and buttons
		// leave.
		result.weight = 1f;
		blank_view.setLayoutParams(blank);
		blank_view2.setLayoutParams(blank);
		result.setMargins(Width / 30, 0, Width / 30, Width / 30);
		result_view.setLayoutParams(result);

		sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the shared CM_Intro.Sound flag and the icon together so that the two stay
				// in step.
				if (CM_Intro.Sound) {
					CM_Intro.Sound = false;
					sound.setBackgroundResource(R.drawable.sound_off);
				} else {
					CM_Intro.Sound = true;
					sound.setBackgroundResource(R.drawable.sound_on);
				}
			}
		});

		name_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CM_GameView.this, CM_Edit.class);
				startActivityForResult(i, 1001);
			}
		});

		rank_btnk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is read from the button text, so empty text and the fixed label
				// compared here both count as no name.
				if (name_btn.getText().toString() == null
						|| name_btn.getText().toString().equals("")
						|| name_btn.getText().toString().equals("이름입력")) {
					Toast.makeText(CM_GameView.this, "이름을 입력해주세요.",
							Toast.LENGTH_SHORT).show();
				} else {
					if (Insert) {
						Toast.makeText(CM_GameView.this, "이미 등록하셨습니다.",
								Toast.LENGTH_SHORT).show();
					} else {
						// A new parser is made on each tap and given the handler; Insert turns
						// true only when message 2 is handled.
						xp = new XML_Parser(CM_GameView.this, handler, true);
						xp.inserRank(name_btn.getText().toString(), lv);
					}
				}

			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == 1001) {
			// CM_Edit returns the name under NAME, and putting it on name_btn is what the rank
			// button later reads.
			name = data.getStringExtra("NAME");
			name_btn.setText(name);
		}

	}

	@Override
	public void onBackPressed() {
		gv.StopThread();
		finish(); // onDestroy()가 호출되도록 한다.
	}

	public void onResume() {
		super.onResume();
		// paused becomes 1 only after the first onPause, so the thread is not restarted on the first
		// resume.
		if (paused == 1) {
			gv.RestartThread();
			gv.setVisibility(View.VISIBLE);
		}
		System.out.println("onResume OKay");
	}

	public void onPause() {
		super.onPause();
		paused = 1;

		gv.StopThread();
	}

	public void onDestroy() {
		super.onDestroy();

		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		if (adView2 != null) {
			adView2.destroy();
			adView2 = null;
		}
		if (mInterstitial != null) {
			mInterstitial = null;
		}
	}

	public void display() {

		// Shows the interstitial only if it has finished loading; otherwise no interstitial
		// appears this round.
		if (mInterstitial.isLoaded()) {
			mInterstitial.show();
		}
	}

	public void open() {
		try {
			process();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	ProgressDialog progressDialog;
	XML_Parser xp;
	// 로딩 다이얼로그를 띄운 채 별도 스레드에서 게임 뷰를 초기화한다.
	private void process() throws IOException {
		// Created on the calling UI thread, so runnables posted from the worker run on the UI
		// thread.
		Handler mHandler = new Handler();
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog = ProgressDialog.show(
									CM_GameView.this, "", "Data loding...");

						}
					});
					// Both posts go to the same UI queue in order, so the dialog exists before
					// message 0 cancels it.
					gv.Init();

					mHandler.post(new Runnable() { // UI 작업 실행
						@Override
						public void run() {
							System.out.println("The End");
							handler.sendEmptyMessage(0);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
	
	public void Capture(){
		// The bitmap matches capture_view's current size and keeps no alpha; gv.Capture runs
		// before the view is drawn into it.
		screenshot = Bitmap.createBitmap(capture_view.getWidth(), capture_view.getHeight(), Bitmap.Config.RGB_565);
		gv.Capture();
		capture_view.draw(new Canvas(screenshot));
		//image URI
		String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenshot,"title", null);
		// insertImage gives null when the media store can't take the picture; then nothing is shared.
		if (path == null) return;
        Uri screenshotUri = Uri.parse(path);

        //sharing implementation
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        startActivity(Intent.createChooser(intent,"공유하기"));
		
	}

}
