package com.jaldenix.colormatch;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Scales bitmaps so that their longer side has a given size, the ratio kept; a null bitmap, as
 * from a failed decode, gives null.
 */
public class MyBitmap {
	Context m_context;

	public MyBitmap(Context context) {
		m_context = context;
	}

	public Bitmap resizeBitmapImage(Bitmap source, int maxResolution) {
		if (source == null) return null;
		int width = source.getWidth();
		int height = source.getHeight();
		// Example: 800 x 600 with maxResolution 400 gives rate 0.5 and 400 x 300. Smaller sources
		// are scaled up.
		float rate = (float) maxResolution / Math.max(width, height);
		return Bitmap.createScaledBitmap(source, Math.round(width * rate), Math.round(height * rate), true);
	}
}
