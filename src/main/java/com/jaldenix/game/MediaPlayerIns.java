/*
 * Creates one shared MediaPlayer that loops, on the first call only, and returns that same
 * instance on every later call.
 */
package com.jaldenix.game;

import android.media.MediaPlayer;

public class MediaPlayerIns {
	public static MediaPlayer mp = null;

	public static MediaPlayer getMusicPlayerIns() {

		if (mp == null) {
			mp = new MediaPlayer();
			mp.setLooping(true);
			return mp;
		}

		return mp;
	}

}
