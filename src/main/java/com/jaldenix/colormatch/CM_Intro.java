/*
 * Shows the start screen: it places two ad banners, starts push registration, sizes the logo and
 * four menu buttons from the screen width, and sends each button to the game, a share message, the
 * rank list or a store page. onCreate must call Init before attaching listeners, since the button
 * fields stay null until Init looks them up. Push.push_input registers a broadcast receiver on
 * this activity, and onDestroy unregisters that same receiver after releasing both ad views.
 */
package com.jaldenix.colormatch;

import ad.adam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaldenix.process.KakaoLink;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import net.daum.adam.publisher.AdView;

public class CM_Intro extends Activity {

	/**
	 * Filled by Init from the layout; null until it runs.
	 */
	Button mainbtn1, mainbtn2, mainbtn3, mainbtn4;
	LinearLayout mainlogo;
	LinearLayout.LayoutParams logo;
	LinearLayout.LayoutParams btn;
	private int resumeCount = 0;
	public static boolean Sound = true;
	Push push;
	AdView adView;
	com.google.android.gms.ads.AdView adView2;
	public static int AD_Count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_intro);

		adView = (AdView) findViewById(R.id.adview1);
		// The second banner is built in code, added to mainLayout and hidden, and then both
		// banners are handed to adam together.
		adView2 = new com.google.android.gms.ads.AdView(this);
	    adView2.setAdSize(AdSize.BANNER);
	    adView2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    // Lookup your LinearLayout assuming it's been given
	    // the attribute android:id="@+id/mainLayout"
	    LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
	    // Add the adView to it
	    layout.addView(adView2);
		adView2.setVisibility(View.INVISIBLE);

		adam ad = new adam(adView,adView2);
		ad.initAdam();

		// push_input registers push.mHandleMessageReceiver on this activity, and onDestroy
		// unregisters it, so this call has to stay in onCreate.
		push = new Push(this);

		push.push_input();
		Init();

		// Unlike the rank screen's start button, this one leaves the intro open beneath the game.
		mainbtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CM_Intro.this, CM_GameView.class);
				startActivity(i);
			}
		});
		mainbtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kakao();
			}
		});
		mainbtn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CM_Intro.this, CM_Ranklist.class);
				startActivity(i);
			}
		});
		// The fourth button opens the store listing of another package through a market: URI, not
		// this app's own listing.
		mainbtn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.jaldenix.nemo"));
				startActivity(intent);
			}
		});
	}

	public void Init() {
		mainbtn1 = (Button) findViewById(R.id.mainbtn1);
		mainbtn2 = (Button) findViewById(R.id.mainbtn2);
		mainbtn3 = (Button) findViewById(R.id.mainbtn3);
		mainbtn4 = (Button) findViewById(R.id.mainbtn4);
		mainlogo = (LinearLayout) findViewById(R.id.mainlogo);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		System.out.println(display.getWidth() + " : " + display.getHeight());
		// Sizes scale with screen width: for a 720-pixel width, Width is 313, Height is 313*85/308
		// = 86 and margine is 86/8*3 = 32, so the logo is 313x313 and each button 313x86 with a
		// 32-pixel top margin.
		int Width = (int) (display.getWidth() / 2.3f);
		int Height = (int) (Width * 85.0f / 308.0f);
		int margine = (int) (Height / 8.0f * 3.0f);

		logo = new LinearLayout.LayoutParams(Width, Width);
		// All four buttons share this one params object, so changing it changes every button.
		btn = new LinearLayout.LayoutParams(Width, Height);
		logo.gravity = Gravity.CENTER;
		btn.gravity = Gravity.CENTER;
		btn.setMargins(0, margine, 0, 0);
		mainlogo.setLayoutParams(logo);
		mainbtn1.setLayoutParams(btn);
		mainbtn2.setLayoutParams(btn);
		mainbtn3.setLayoutParams(btn);
		mainbtn4.setLayoutParams(btn);

	}

	 
	/**
	 * Builds a KakaoLink share with the app's message and store address plus one metadata entry
	 * each for Android and iOS. The intent is started only when isAvailable reports true, and any
	 * exception is printed and dropped, leaving the screen as it was.
	 */
	public void kakao(){
		String strMessage = "당신의 눈은 정상입니까? 절대 색감 테스트! 나의 색구별 능력을 측정해보세요";
		String strURL = "https://market.android.com/details?id=com.jaldenix.colormatch";
		String strAppId = "com.jaldenix.colormatch";
		String strAppVer = "1.0";
		String strAppName = "절대색감 테스트";
		String strInstallUrl = "https://market.android.com/details?id=com.jaldenix.colormatch";
		try {
			
			ArrayList<Map<String,String>> arrMetaInfo = new ArrayList<Map<String,String>>();
			Map<String,String> metaInfoAndroid = new Hashtable<String,String>(1);
			metaInfoAndroid.put("os", "android");
			metaInfoAndroid.put("devicetype", "phone");
			metaInfoAndroid.put("installurl", strInstallUrl);
			metaInfoAndroid.put("executeurl", "example://example");
			arrMetaInfo.add(metaInfoAndroid);
			
			Map<String,String> metaInfoIOS = new Hashtable<String,String>(1);
			metaInfoIOS.put("os", "ios");
			metaInfoIOS.put("devicetype", "phone");
			metaInfoIOS.put("installurl", "pass");
			metaInfoIOS.put("executeurl", "kakaoLinkTest://starActivity");
			arrMetaInfo.add(metaInfoIOS);
			
			KakaoLink link = new KakaoLink(this, strURL, strAppId, strAppVer, strMessage, strAppName, arrMetaInfo, "UTF-8");
			if(link.isAvailable()) 
				startActivity(link.getIntent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		super.onResume();

		// resumeCount is 0 only on the first resume, so the else branch runs on every later resume.
		if (resumeCount == 0){
			 resumeCount++;
		}else{
			System.out.println("광고 안뜨나?");
		}
	}
	@Override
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

		// Pairs with the registerReceiver call in Push.push_input.
		unregisterReceiver(push.mHandleMessageReceiver);
	}

}
