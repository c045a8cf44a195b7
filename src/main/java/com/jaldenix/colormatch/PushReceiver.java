package com.jaldenix.colormatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Handles a notification click: opens the stored push_url and reports the click.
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
        // Uses Push_Parser.push_url, the URL of the last notification shown, not the "URL" extra.
        // If the process restarted, it is null and parse throws.
        resultIntent.setData(Uri.parse(Push_Parser.push_url));
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(resultIntent);
        
        Push_Parser.Click();
	}
	
}
