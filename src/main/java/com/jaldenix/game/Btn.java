/*
 * A button with two images. Its touch area is fixed from the first bitmap's size when it is built.
 * select_rect tests a touch against that area and sets Click, and TrueClick and FalseClick swap
 * which bitmap the base class draws.
 */
package com.jaldenix.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class Btn extends GraphicObject {

	public boolean Click = false;
	public boolean Change = false;
	
	RectF m_rect = new RectF();
	Bitmap b_false;
	Bitmap b_true;
 
	public Btn(Bitmap b_f, Bitmap b_t, float x, float y) {
		super(b_f);
		b_false = b_f;
		b_true = b_t;
		setPosition(x, y);
		// The rectangle is set only here, so a later setPosition moves the image but not the touch
		// area.
		m_rect.set(m_x, m_y, m_x+b_f.getWidth(), m_y+b_f.getHeight());
	}
	
	public boolean select_rect(int x, int y){		//터치하면 버튼이 눌렸는지...
		boolean Check = false;
		
		if(m_rect.contains(x, y)){
			Check = true;
			// Click is set but never cleared in this class; the caller must reset it.
			Click = true;
		}
		
		return Check;
	}
	
	public void TrueClick(){
		m_bitmap = b_true;
	}
	public void FalseClick(){
		m_bitmap = b_false;
	}

}
