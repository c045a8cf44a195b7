/*
 * Receives push messages and registration events for the app. A new registration id is sent to the
 * server through HttpURL. An incoming message carries a "no" number and an optional "code", which
 * chooses between a status bar notification, a pop-up dialog or both, and each message shown is
 * reported back through Push_Parser.getPush. Notification clicks go either to CM_Intro or to
 * PushReceiver, which uses the url and number packed into the click intent.
 */
package com.jaldenix.colormatch;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Number of the last message received, taken from its "no" extra.
	 */
	int number = 0;
	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);

		// Posts the new id with table COLOR; Push.push_input does the same for an id that is
		// already stored.
		HttpURL send = new HttpURL(registrationId);
		send.sendURL();

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		if (GCMRegistrar.isRegisteredOnServer(context)) {
		} else {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
	
		// Only the RECEIVE action is handled; any other action does nothing.
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			
			// "no" is parsed before anything else, so a missing or non-numeric value throws here
			// and nothing is shown.
			number = Integer.parseInt(intent.getStringExtra("no"));
			System.out.println("number!! : " + number);
			
			int code;
			// A message without "code" is treated as code 4, a plain notification.
			if(intent.getStringExtra("code") == null){
				code= 4;
			}else{
				code = Integer.parseInt(intent.getStringExtra("code"));
			}

			// Codes 1 and 4 notify, 5 shows the pop-up, 6 does both; any other code shows nothing
			// and sends no report.
			if (code == 1 || code == 4) {
				showMessage(context, intent,code,number);
				Push_Parser.getPush(number);
			}else if(code == 5){
				showPopup(context, intent);
				Push_Parser.getPush(number);
			} else if(code == 6){
				showMessage(context, intent,code,number);
				showPopup(context, intent);
				Push_Parser.getPush(number);
			}
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");

	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);

	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);

		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private void showMessage(Context context, Intent intent, int code, int n) {
		
		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("msg");
		String ticker = intent.getStringExtra("ticker");
		String url = intent.getStringExtra("url");
		String img = intent.getStringExtra("img");
		System.out.println("img : " + img);
		// Kept in a static field: the URL of the last notification shown.
		Push_Parser.push_url = url;

		// Base address of icon images on port 8888; the message's img name is appended to it.
		String ip = "http://" + Server.HOST + ":8888/Service/icon/";

		NotificationCompat.Builder noti = new NotificationCompat.Builder(
				context);
		noti.setSmallIcon(R.drawable.play);

		PendingIntent pendingIntent;
		
		noti.setTicker(ticker);
		noti.setContentTitle(title);
		noti.setContentText(msg);
		System.out.println("code : " + code);
        // Code 1 opens the intro screen with the app icon. Any other code hands the click to
        // PushReceiver, which opens url in a browser, and may fetch a large icon from ip plus img.
        if(code == 1){
        	pendingIntent = PendingIntent.getActivity(context, 0,
    				new Intent(context, CM_Intro.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        	noti.setSmallIcon(R.drawable.icon);
        }else{
        	System.out.println("else start");
        	pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, PushReceiver.class)
        		.putExtra("URL", url).putExtra("NUMBER", n), Intent.FLAG_ACTIVITY_NEW_TASK);
			if(img != null){
				noti.setLargeIcon(getImageBitmap(ip+img, context));
			}
        }
		
		noti.setWhen(System.currentTimeMillis());
		// Waits 500 ms, vibrates 100 ms, pauses 500 ms, then vibrates 100 ms.
		noti.setVibrate(new long[] { 500, 100, 500, 100 });
		noti.setSound(Uri.parse("/system/media/audio/notifications/20_Cloud.ogg"));
		noti.setAutoCancel(true);
		noti.setContentIntent(pendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Every notification uses id 1, so a new message replaces the one still showing.
		mNotificationManager.notify(1, noti.build());

	}

	private void showPopup(Context context, Intent intent) {
		Intent i1 = new Intent(context, W_Push_Dialog.class);
		i1.putExtra("TITLE", intent.getStringExtra("title"));
		i1.putExtra("MSG", intent.getStringExtra("msg"));
		i1.putExtra("URL", intent.getStringExtra("url"));
		i1.putExtra("IMG", intent.getStringExtra("img"));

		// FLAG_ONE_SHOT lets this intent be sent once; send() starts W_Push_Dialog right away with
		// the message's title, text, url and image name.
		PendingIntent pi = PendingIntent.getActivity(context, 0, i1,
				PendingIntent.FLAG_ONE_SHOT);
		try {
			pi.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Downloads the image, decodes it and passes it to MyBitmap.resizeBitmapImage with 100;
	 * returns null if an IOException occurs while connecting or reading.
	 */
	private Bitmap getImageBitmap(String url, Context c) {
		Bitmap bm = null;
		
		MyBitmap mb = new MyBitmap(c);
		
		try {

			URL aURL = new URL(url);

			URLConnection conn = aURL.openConnection();

			conn.connect();

			InputStream is = conn.getInputStream();

			BufferedInputStream bis = new BufferedInputStream(is);
			Bitmap b = BitmapFactory.decodeStream(bis);
			bm = mb.resizeBitmapImage(b, 100);
			
			bis.close();

			is.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

		return bm;

	}

}
