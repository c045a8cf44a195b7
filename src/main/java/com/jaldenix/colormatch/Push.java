/*
 * Registers the device for push messages and makes sure the server knows its id. push_input checks
 * the device and manifest, registers mHandleMessageReceiver on the given context, then either
 * requests a new id or resends the stored one. The caller must unregister that receiver, as
 * CM_Intro does in onDestroy.
 */
package com.jaldenix.colormatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gcm.GCMRegistrar;

public class Push {
	Context m_context;
	private String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";
	private String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public Push(Context context) { 
		m_context = context;
	}

	public void push_input() {

		GCMRegistrar.checkDevice(m_context);

		// Make sure the manifest was properly set.
		GCMRegistrar.checkManifest(m_context);

		m_context.registerReceiver(mHandleMessageReceiver, new IntentFilter(
				DISPLAY_MESSAGE_ACTION));

		final String regId = GCMRegistrar.getRegistrationId(m_context);

		// An empty stored id starts registration; the resulting id arrives in
		// GCMIntentService.onRegistered, which sends it.
		if (regId.equals("") || regId == null) {
			GCMRegistrar.register(m_context, SENDER_ID);
			System.out.println("null!!");

		} else {

			final HttpURL send = new HttpURL(regId);
			System.out.println(regId);
			send.sendURL();
		}
	}

	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				System.out.println("Respone :"+ GCMRegistrar.getRegistrationId(context));
				HttpURL url = new HttpURL(GCMRegistrar.getRegistrationId(context));
				url.sendURL();

			} catch (Exception e) {

			}
		}
	};
}
