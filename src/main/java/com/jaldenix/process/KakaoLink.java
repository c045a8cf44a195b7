package com.jaldenix.process;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks KakaoTalk to send a link: a kakaolink:// address carrying the message, the url, the app's
 * id, version and name and the metainfo (as JSON), each encoded in the given encoding.
 */
public class KakaoLink {
	private Context mContext;
	private Intent mIntent;

	public KakaoLink(Context context, String url, String appId, String appVer, String message,
			String appName, ArrayList<Map<String, String>> metaInfo, String encoding)
			throws UnsupportedEncodingException {
		mContext = context;

		JSONArray arr = new JSONArray();
		// Each map becomes one JSON object, kept in list order, and the array is wrapped as
		// {"metainfo":[...]} before it is encoded.
		for (Map<String, String> m : metaInfo) {
			arr.put(new JSONObject(m));
		}
		String meta = "{\"metainfo\":" + arr + "}";

		StringBuilder sb = new StringBuilder("kakaolink://sendurl?");
		// Every parameter is URL-encoded with the given charset name; an unknown name throws
		// UnsupportedEncodingException out of the constructor.
		sb.append("msg=").append(URLEncoder.encode(message, encoding));
		sb.append("&url=").append(URLEncoder.encode(url, encoding));
		sb.append("&appid=").append(URLEncoder.encode(appId, encoding));
		sb.append("&appver=").append(URLEncoder.encode(appVer, encoding));
		sb.append("&appname=").append(URLEncoder.encode(appName, encoding));
		sb.append("&metainfo=").append(URLEncoder.encode(meta, encoding));

		mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
	}

	public boolean isAvailable() {
		// Counts only activities that answer ACTION_VIEW with the default category, which are the
		// ones startActivity can reach.
		return !mContext.getPackageManager()
				.queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public Intent getIntent() {
		return mIntent;
	}
}
