/*
 * A rounded square filled with one colour that reports whether a touch point lies inside it.
 * Answer carries the flag the caller passed in.
 */
package com.jaldenix.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Cube{
	
	private RectF m_rect = new RectF();
	private int ColorNo;
	private Paint p = new Paint();
	
	public boolean Answer = false;
	
	public Cube(float x, float y, float width, int color, boolean answer){
		
		ColorNo = color;
		p.setColor(ColorNo);
		// The same width is used on both axes, so the shape is always square, with its top-left
		// corner at (x, y).
		m_rect.set(x, y, x+width, y+width);
		
		Answer = answer;
	}
	
	public void onDraw(Canvas canvas){
		// Corners are rounded with a 10 px radius on both axes.
		canvas.drawRoundRect(m_rect, 10, 10, p);
	}
	
	public boolean select_rect(int x, int y){
		boolean Check = false;
		
		if(m_rect.contains(x, y)){
			Check = true;
		}
		
		return Check;
	}
}
