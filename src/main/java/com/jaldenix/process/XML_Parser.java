/*
 * Sends ranking requests to the game server over HTTP on background threads and passes the results
 * back to the UI through a Handler. The constructor cancels any dialog left over from an earlier
 * instance and builds the pull parser that both request methods reuse. inserRank sends a nickname
 * and level and reads back a single result integer. selectRank reads a list of rank entries. Each
 * request sends handler message what 2 (insert) or what 1 (select, with the list in obj), then
 * dismisses the dialog in its finally block; on any exception no message is sent but the dialog
 * still closes.
 */
package com.jaldenix.process;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaldenix.adapter.rank_item;
import com.jaldenix.colormatch.Server;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XML_Parser{
	private Context mContext;
	private Handler mHandler;
	private XmlPullParserFactory factory;
	private XmlPullParser parse;
	
	/**
	 * Static so a new instance can cancel a dialog still showing from an earlier one; the request
	 * threads dismiss it when they finish.
	 */
	public static ProgressDialog pdialog = null;
	/**
	 * Written by the inserRank worker thread from the server's result element; stays 0 if the
	 * response has none.
	 */
	public int result = 0;
	
	public XML_Parser(Context context, Handler handler, boolean circular_progress) {
		mContext = context;
		mHandler = handler;
		if(pdialog != null){
			pdialog.cancel();
		}
		if(circular_progress){
			// Shows the dialog with an empty title and a fixed message.
			pdialog = ProgressDialog.show(mContext, "", "\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc2ed\uc2dc\uc624");
		}
		//circular progress 띄우기
		try{
			// If parser creation fails the exception is only printed and parse stays null, so a
			// later request throws inside its try block and sends no message.
			factory = XmlPullParserFactory.newInstance();
			parse = factory.newPullParser();
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns at once; the worker calls insertRank.php with the URL-encoded nickname and the level
	 * as point, e.g. nick "a b" and lv 7 give nickname=a+b&point=7.
	 */
	public void inserRank (final String nick, final int lv) {
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				InputStream in = null;
				try {
					URL url = new URL("http://" + Server.HOST + "/color_data/insertRank.php?nickname="
					+URLEncoder.encode(nick, "UTF-8")+"&point="+lv);
					in = url.openStream();
					parse.setInput(in, "utf-8");
					
					// Turns false after the first result tag, so later result tags are ignored.
					boolean goParser = true;
					int eventType = parse.getEventType();
					while(eventType != XmlPullParser.END_DOCUMENT){
						switch(eventType){
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.END_DOCUMENT:
							
							break;
						case XmlPullParser.START_TAG : 
							String stag = parse.getName();
							if(goParser){
								if(stag.equals("result")){
									// Moves onto the element's text, which is parsed as an int; an
									// empty or non-numeric body throws and aborts the request
									// before the handler is told.
									parse.nextToken();

									result = Integer.parseInt(parse.getText().toString());
									
									goParser = false;
								}
								break;
							}
						}
						eventType  = parse.next();
					} 
					Message m = mHandler.obtainMessage();
					m.what = 2;
					mHandler.sendMessage(m);
					
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(pdialog != null){
						pdialog.dismiss();
					}
					try{
						if(in != null) in.close();
					}catch(Exception e){}
				}
			}
		});
		t.start();
	}
	/**
	 * Returns at once; the worker reads selectRanks.php and builds one rank_item per entry from
	 * its no, nickname, point and rank children.
	 */
	public void selectRank () {
		
		Thread t = new Thread(new Runnable() {
			public void run() {
				InputStream in = null;
				try {
					URL url = new URL("http://" + Server.HOST + "/color_data/selectRanks.php");
					in = url.openStream();
					parse.setInput(in, "utf-8");
					
					boolean goParser = true;
					int eventType = parse.getEventType();
					ArrayList<rank_item> arr = new ArrayList<rank_item> ();
					// Collects fields for the current entry and is stored only when a rank tag
					// arrives, so rank must come last in each item; tags after rank are skipped
					// until the next item tag.
					rank_item oi = new rank_item();
					while(eventType != XmlPullParser.END_DOCUMENT){
						switch(eventType){
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.END_DOCUMENT:
							
							break;
						case XmlPullParser.START_TAG : 
							String stag = parse.getName();
							if(stag.equals("item")){
								goParser = true;
							}
							if(goParser){
								if(stag.equals("no")){
									parse.nextToken();

									oi.setNo(Integer.parseInt(parse.getText().toString()));
									
								}else if(stag.equals("nickname")){
									parse.nextToken();
									
									oi.setNickname(parse.getText().toString());
									
								}else if(stag.equals("point")){
									parse.nextToken();
									
									oi.setPoint(Integer.parseInt(parse.getText().toString()));
								}else if(stag.equals("rank")){
									parse.nextToken();

									oi.setRank(Integer.parseInt(parse.getText().toString()));
									
									arr.add(oi);
									
									goParser = false;
									// A fresh object keeps the next entry from overwriting the one
									// just added.
									oi = new rank_item();
								}
								break;
							}
						}
						eventType  = parse.next();
					} 
					// An empty list is sent if the response holds no rank tags.
					Message m = mHandler.obtainMessage();
					m.what = 1;
					m.obj = arr;
					mHandler.sendMessage(m);
					
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(pdialog != null){
						pdialog.dismiss();
					}
					try{
						if(in != null) in.close();
					}catch(Exception e){}
				}
			}
		});
		t.start();
	}

}
