/*
 * Shows the ranking screen: after placing the two ad banners it asks XML_Parser for the ranking,
 * and the handler receives the result and binds it to the list under a header row. Two buttons
 * start a new game or send a KakaoLink share. The list is filled only once a message with what 1
 * reaches the handler, so arr is null before that.
 */
package com.jaldenix.colormatch;

import ad.adam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldenix.adapter.Rank_Adapter;
import com.jaldenix.adapter.rank_item;
import com.jaldenix.process.KakaoLink;
import com.jaldenix.process.XML_Parser;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import net.daum.adam.publisher.AdView;

public class CM_Ranklist extends Activity implements View.OnClickListener {

	ArrayList<rank_item> arr;
	AdView adView;
	com.google.android.gms.ads.AdView adView2;
	/**
	 * Only what 1 is handled; its obj must be an ArrayList of rank_item, which replaces arr and is
	 * shown at once by setList. Other message codes are ignored.
	 */
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				arr = (ArrayList<rank_item>) msg.obj;
				setList();
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorrank);

		adView = (AdView) findViewById(R.id.adview1);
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

		init();

	}

	private void init() {
		Button game_start_btn = (Button) findViewById(R.id.cr_start_btn);
		game_start_btn.setOnClickListener(this);

		Button cr_friend_btn = (Button) findViewById(R.id.cr_friend_btn);
		cr_friend_btn.setOnClickListener(this);

		// The parser is given this handler, which is how the ranking reaches setList.
		XML_Parser xp = new XML_Parser(this, handler, true);
		xp.selectRank();
	}

	private void setList() {

		// The header reuses the row layout with column titles in place of values, so its columns
		// line up with the rows; it is added before setAdapter.
		View header = getLayoutInflater().inflate(R.layout.rank_item,
				null, false);
		((TextView) header.findViewById(R.id.ri_rank_text)).setText("순위");
		((TextView) header.findViewById(R.id.ri_nickname_text)).setText("닉네임");
		((TextView) header.findViewById(R.id.ri_point_text)).setText("레벨"); 

		ListView cr_list = (ListView) findViewById(R.id.cr_list);
		cr_list.addHeaderView(header);

		Rank_Adapter ra = new Rank_Adapter(this, arr);
		cr_list.setAdapter(ra);
		// A null divider draws no separator between rows.
		cr_list.setDivider(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cr_start_btn:
			Intent i = new Intent(this, CM_GameView.class);
			startActivity(i);
			// Finishing here means going back from the game skips this screen.
			finish();
			break;
		case R.id.cr_friend_btn:
			kakao();
			break;
		default:
			break;
		}
	}

	/**
	 * Same share as CM_Intro.kakao: metadata for Android and iOS, the intent started only if
	 * isAvailable is true, and exceptions printed and swallowed.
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
	public void onDestroy() {
		super.onDestroy();

		// The null checks skip a view already released, and clearing the field drops the
		// reference.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}

		if (adView2 != null) {
			adView2.destroy();
			adView2 = null;
		}
	}
	
}
