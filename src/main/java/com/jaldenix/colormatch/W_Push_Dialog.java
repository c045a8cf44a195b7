/*
 * Shows a push message as a lightly dimmed dialog. init reads the title, message, link and image
 * name from the intent, then starts a background thread that downloads the icon from the server's
 * icon folder. When the thread finishes, it posts message 0 to handler, which runs setView on the
 * main thread to build the whole layout in code. The OK button opens the link when there is one,
 * closes the dialog and calls Push_Parser.Click, while cancel only closes it. The worker thread
 * writes icon, and setView reads it only after that message arrives.
 */
package com.jaldenix.colormatch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class W_Push_Dialog extends Activity implements OnClickListener {

	LinearLayout push_view;
	String Title;
	String Msg;
	String url;
	String Img;
	Bitmap icon;
	/**
	 * Base address for icons, on port 8888; init appends the IMG extra to form the download URL.
	 */
	String ip = "http://" + Server.HOST + ":8888/Bulb/icon/";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// Assigning flags on a fresh LayoutParams sets dimming behind as the only flag, and 0.1
		// keeps the dim faint.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.1f;
		getWindow().setAttributes(lpWindow);
		
		// Android requires window features to be requested before setContentView adds content, so
		// this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.w_push_dialog);
		
		init();
	}
	private void init(){
		Intent intent = getIntent();
		
		push_view = (LinearLayout)findViewById(R.id.push_view);
		
		Title = intent.getStringExtra("TITLE");
		Msg = intent.getStringExtra("MSG");
		url = intent.getStringExtra("URL");
		Img = intent.getStringExtra("IMG");
		// The views are not built here; they appear only when the download thread sends its
		// message.
		getImageBitmap(ip+Img);
	}
	public void setView(){
		// Clearing first means a second call rebuilds the layout instead of stacking another copy.
		push_view.removeAllViews();
		
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int d_width = display.getWidth();			//전체화면 가로사이즈
		// Popup sizes follow the screen width, for example 1080 px wide gives l_width 864 and
		// l_height 864*123/288 = 369.
		int l_width = (int)(((float)d_width/10) * 8);	//팝업창 가로 길이
		int l_height = (int)(((float)l_width * 123) / 288);		//팝업창 세로 길이

		// With l_height 369 the icon is (369/7)*3 = 156 px square, the margin is 46 px, and the
		// text sizes are about 33.5 and 28.4, which setTextSize treats as sp.
		int p_width = (l_height/7)*3;
		int margine = l_height/8;
		float title_size = l_height/11f;
		float msg_size = l_height/13f;
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(l_width, l_height);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params2.setMargins(margine,margine,margine,margine);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(p_width, p_width);	//그림 위치
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(l_height/2f));	//text 위치
		params5.setMargins(l_height/15,0,0,0);
		LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		params6.weight = 1f;
		
		LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params7.setMargins(0,0,0,l_height/20);
		LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		params8.weight = 1f;
		// This is the same object as params3, not a copy, so editing one also changes box and
		// b_box.
		LinearLayout.LayoutParams params9 = params3;
		// Zero width with weight 1 makes the two spacers split the leftover row width equally,
		// which centres the buttons.
		LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(0, 1);
		params10.weight=1f;
		// Buttons keep a 15:4 shape, for example l_height 369 gives 230 by 61 px.
		LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams((int)(((l_height/6f)*15)/4), l_height/6);
		
		LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(l_width/10, 1);
		
		LinearLayout.LayoutParams msg_text = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		push_view.setLayoutParams(params1);
		
		LinearLayout main = new LinearLayout(this);
		main.setLayoutParams(params2);
		main.setOrientation(LinearLayout.VERTICAL);
		push_view.addView(main);
		
		LinearLayout box = new LinearLayout(this);
		box.setLayoutParams(params3);
		box.setOrientation(LinearLayout.HORIZONTAL);
		main.addView(box);
		
		LinearLayout pic = new LinearLayout(this);
		pic.setLayoutParams(params4);
		// Any exception from wrapping or setting the icon is only printed, and the picture box is
		// left without a background.
		try{
			Drawable d = new BitmapDrawable(icon);
			pic.setBackgroundDrawable(d);
		}catch(Exception e){
			e.printStackTrace();
		}
		box.addView(pic);
		
		LinearLayout s_box = new LinearLayout(this);
		s_box.setLayoutParams(params5);
		s_box.setOrientation(LinearLayout.VERTICAL);
		box.addView(s_box);
		
		
		LinearLayout m1= new LinearLayout(this);
		TextView title = new TextView(this);
		TextView msg = new TextView(this);
		
		title.setLayoutParams(params7);
		title.setText(Title);
		title.setTextColor(Color.BLACK);
		title.setTextSize(title_size);
		
		msg.setLayoutParams(msg_text);
		msg.setTextColor(Color.BLACK);
		msg.setText(Msg);
		msg.setTextSize(msg_size);
		
		
		// Weight 1 lets m2 take the rest of s_box's fixed height (l_height/2), so title and
		// message stay at the top.
		LinearLayout m2= new LinearLayout(this);
		m2.setLayoutParams(params6);
		
		s_box.addView(m1);
		s_box.addView(title);
		s_box.addView(msg);
		s_box.addView(m2);
		
		LinearLayout l_box = new LinearLayout(this);
		l_box.setLayoutParams(params8);
		l_box.setOrientation(LinearLayout.VERTICAL);
		main.addView(l_box);
		
		// This weighted filler pushes b_box down to the bottom of l_box.
		LinearLayout what = new LinearLayout(this);
		what.setLayoutParams(params8);
		l_box.addView(what);
		
		LinearLayout b_box = new LinearLayout(this);
		b_box.setLayoutParams(params9);
		b_box.setOrientation(LinearLayout.HORIZONTAL);
		l_box.addView(b_box);
		
		LinearLayout b_margin= new LinearLayout(this);
		b_margin.setLayoutParams(params10);
		
		LinearLayout b_margin2= new LinearLayout(this);
		b_margin2.setLayoutParams(params10);
		
		b_box.addView(b_margin);
		LinearLayout okay= new LinearLayout(this);
		okay.setLayoutParams(params11);
		okay.setBackgroundResource(R.drawable.pushokbtn);
		LinearLayout s_margin= new LinearLayout(this);
		s_margin.setLayoutParams(params12);
		
		LinearLayout cancle = new LinearLayout(this);
		cancle.setLayoutParams(params11);
		cancle.setBackgroundResource(R.drawable.pushcancelbtn);
		
		okay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View V) {
				// A push without a url opens nothing.
				if(url != null){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				// finish only schedules the close, so the static call after it still runs.
				finish();
				Push_Parser.Click();
			}
		});
		
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View V) {
				finish();
			}
		});
		
		b_box.addView(okay);
		b_box.addView(s_margin);
		b_box.addView(cancle);
		b_box.addView(b_margin2);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		}
	}
	
	/**
	 * The Handler is created as the activity is constructed, so it is tied to the main thread and
	 * setView runs there. Only what 0 does anything.
	 */
	private final Handler	handler			= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 0:
					setView();
				break;

				default:
				break;
			}
		}
	};
	
	/**
	 * The parameter url hides the field url, which holds the push link.
	 */
	private void getImageBitmap(final String url){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Only IOException is handled inside, so download failures still send the message.
				// Any other exception reaches the outer catch, which sends nothing, and the dialog
				// then stays empty.
				try{
					MyBitmap mb = new MyBitmap(W_Push_Dialog.this);
					try{
						URL aURL = new URL(url);
	
						URLConnection conn = aURL.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
	
						Bitmap b =  BitmapFactory.decodeStream(bis);
						
						// A null decode gives a null icon.
						icon = mb.resizeBitmapImage(b, 100);
	
						// The streams are closed only when decoding gets this far without an
						// exception.
						bis.close();
						is.close();
					}catch(IOException e){
						e.printStackTrace();
					}
					// The popup is built with or without the icon.
					handler.sendEmptyMessage(0);
				}catch(Exception e){}
			}
		}).start();
	}
}
