/*
 * Plays short sounds from a SoundPool. initSounds must come first; it builds the pool, the map and
 * the audio manager that the other methods use. addSound loads a resource under a caller-chosen
 * index, and the play methods look that index up and play it at the music stream's current volume.
 */
package com.jaldenix.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager mAudioManager;

	private Context mContext;

	public void initSounds(Context theContext) {
		mContext = theContext;
		// A pool of one stream plays one sound at a time, so starting another makes the pool stop
		// one of them.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public void addSound(int Index, int SoundID) {
		// SoundPool loads in the background, so playing a sound right after adding it may give no
		// sound.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));
	}

	public int playSound(int index) {
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// An index never added makes get return null, and unboxing that null throws
		// NullPointerException.
		return mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
	}

	public int playLoopedSound(int index) {
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Loop count -1 repeats the sound until stopSound is called with the stream id returned
		// here.
		return mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, -1, 1f);
	}

	public void stopSound(int streamId) {
		mSoundPool.stop(streamId);
		System.out.println(mSoundPool.hashCode() + " <<HashCode");
	}

	public void release() {
		// The null check lets release be called twice safely. After release, the other methods
		// need initSounds again.
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}

}
