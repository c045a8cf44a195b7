/*
 * Draws a bitmap at (m_x, m_y) with paint p, whose alpha Update changes once per call. Clearing SW
 * fades the bitmap out and sets ASW when it is gone, and setting SW fades it back in toward 255.
 */
package com.jaldenix.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class GraphicObject {
 
	public boolean SW = true;
	public Paint p = new Paint();
	public boolean ASW = false;
	public int Alpha_value = 10;
	public int Alpha = 255;
	
	protected Bitmap m_bitmap;
	public float m_x;
	public float m_y;
 
	public GraphicObject(Bitmap bitmap){
		m_bitmap = bitmap;
		m_x = 0;
		m_y = 0;
	}
	
	public void Update(long GameTime){
		
		if(!SW){
			if (Alpha > 0) {
				// From 255 in steps of 10, Alpha passes 245 and so on to 5, then -5 on the 26th
				// call, which sets ASW; nothing here clears ASW again.
				Alpha -= Alpha_value;
				p.setAlpha(Alpha);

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
	
	public void setBitmap(Bitmap bitmap){
		m_bitmap = bitmap;
	}
	
	public void Draw(Canvas canvas){
		// m_bitmap must be non-null before the first draw.
		canvas.drawBitmap(m_bitmap, m_x, m_y, p);
	}
 
}
