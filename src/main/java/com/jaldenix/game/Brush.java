/*
 * A GraphicObject that starts at the given point; drawing and fading come from the base class.
 */
package com.jaldenix.game;

import android.graphics.Bitmap;

public class Brush extends GraphicObject {

	public Brush(Bitmap bitmap, float x, float y) {
		super(bitmap);
		setPosition(x, y);
	}

}
