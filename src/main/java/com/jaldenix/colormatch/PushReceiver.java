package com.jaldenix.colormatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Handles a notification click: opens the notification's own URL and reports the click.
 */
public class PushReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context c, Intent i) {
		String url = i.getStringExtra("URL");
		int number = i.getIntExtra("NUMBER", 0);
		System.out.println("Number : "+ number);
		System.out.println("URL : "+ url);
		System.out.println("Push_Parser.push_url : "+Push_Parser.push_url);
		
		Intent resultIntent = new Intent(Intent.ACTION_VIEW);
        // The URL and number come with the clicked notification, so a newer push or a restart
        // doesn't change them. A push without a url opens nothing.
        if (url != null) {
        	resultIntent.setData(Uri.parse(url));
        	resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	c.startActivity(resultIntent);
        }
        Push_Parser.no = number;
        Push_Parser.Click();
	}
	
}
