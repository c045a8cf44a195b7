/*
 * Holds a position and a fading paint alpha without a bitmap. The fade works like GraphicObject:
 * clearing SW lowers Alpha by Alpha_value on each Update until ASW is set, and setting SW raises
 * it back toward 255.
 */
package com.jaldenix.game;

import android.graphics.Paint;

public class NoBitmapObject {

	public boolean SW = true;
	public Paint p = new Paint();
	public boolean ASW = false;
	public int Alpha_value = 10;
	public int Alpha = 255;
	
	public float m_x = 0;
	public float m_y = 0;
	
	public void Update(long GameTime){
		
		if(!SW){
			if (Alpha > 0) {
				Alpha -= Alpha_value;
				p.setAlpha(Alpha);

				// ASW marks a finished fade-out and is never cleared in this class.
				if (Alpha <= 0) {
					ASW = true;
				}
			}
		}else{
			if (Alpha < 255) {
				Alpha += Alpha_value;
				p.setAlpha(Alpha);
			}
		}
		
		
	}
	
	public void setPosition(float x, float y){
		m_x = x;
		m_y = y;
	}
}
