/*
 * Reports push delivery and clicks to the server. getPush and Click store a request address in the
 * static url and call process, which copies it and fetches it on a new thread; the "error" value
 * of the JSON reply is kept in Code.
 */
package com.jaldenix.colormatch;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.transform.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class Push_Parser {
	private Source source;
	Handler m_handler;
	private URL nURL;
	private static String t_script;
	private static String url;
	/**
	 * Starts at 801 and is overwritten by each parsed reply; a failed fetch or an unparsable reply
	 * leaves the last value.
	 */
	private static int Code = 801;
	public static String push_url;
	public static boolean Click = false;
	/**
	 * Message number used by Click; set by getPush and by PushReceiver before it calls Click.
	 */
	public static int no;

	public static synchronized void getPush(int number){
		no = number;
		// process hands this url to its thread before a second call can replace it.
		url = "http://" + Server.HOST + ":8888/Service/getData.jsp?cs=updateSuccessPush&no="+no;
			try {
				System.out.println("Push1 : "+Code);
				process();
			} catch (IOException e) {
				e.printStackTrace();
			}

	}
	
	public static synchronized void Click(){
		
		url = "http://" + Server.HOST + ":8888/Service/getData.jsp?cs=updateClick&no="+no;
		System.out.println("Number  Click : "+no);
			try {
				System.out.println("Click1 : "+Code);
				process();
			} catch (IOException e) {
				e.printStackTrace();
			}

	}
	
	/**
	 * Returns at once; the request and the JSON parse happen on the started thread, where errors
	 * are printed or dropped.
	 */
	public static void process() throws IOException {
		final String u = url;
		Thread t = new Thread() {
			public void run() {
				try {
					t_script = DownloadHtml(u);
					JSONObject parentObject;
					try {
						parentObject = new JSONObject(t_script);
						Code = parentObject.getInt("error");
						System.out.println("Code : "+Code);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {

				}
			}

		};
		t.start();

	}

	/**
	 * Returns the body with a newline after each line, or an empty string when the status is not
	 * 200 or any exception occurs; an empty result then fails JSON parsing in process.
	 */
	public static String DownloadHtml(String addr) {

		StringBuilder jsonHtml = new StringBuilder();
		System.out.println("HTML Parser START");
		HttpURLConnection conn = null;
		try {
			URL url = new URL(addr);
			conn = (HttpURLConnection) url.openConnection();

			if (conn != null) {
				// The 10-second limit applies only to connecting.
				conn.setConnectTimeout(10000);
				conn.setUseCaches(false);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream(), "UTF-8"));
					for (;;) {
						String line = br.readLine();
						if (line == null)
							break;
						jsonHtml.append(line + "\n");
					}
					br.close();
				}
			}
		} catch (Exception ex) {
			Log.e("jsonerr", "Error parsing json ");
		} finally {
			// Also closes the stream when reading fails.
			if (conn != null) conn.disconnect();
		}
		return jsonHtml.toString();
	}

}
