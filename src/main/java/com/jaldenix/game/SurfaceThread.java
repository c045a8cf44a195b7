/*
 * Runs the frame loop for a SurfaceViews. Each pass calls Update, locks the holder's canvas, draws
 * into it while holding the holder's lock, and posts the result. setRunning(true) must be called
 * before start, or run ends at once. A SurfaceViews whose STATE is false has its current frame
 * drawn, and then the loop stops.
 */
package com.jaldenix.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

// Update/draw loop for a SurfaceViews
public class SurfaceThread extends Thread {
	private SurfaceHolder	m_surfaceHolder;
	private SurfaceViews	m_surface;
	/**
	 * volatile makes a stop request from another thread visible to the loop on its next check.
	 */
	private volatile boolean m_run;

	public SurfaceThread(SurfaceHolder holder, SurfaceViews sv) {
		m_run = false;
		m_surfaceHolder = holder;
		m_surface = sv;
	}

	public void setRunning(boolean run) {
		m_run = run;
	}

	@Override
	public void run() {
		
		while (m_run) {
			Canvas _canvas = null;
			try {
				m_surface.Update();
				// lockCanvas returns null while the surface is not ready. The frame is skipped
				// then, but Update has already run.
				_canvas = m_surfaceHolder.lockCanvas(null);

				if (_canvas != null) {	
					if(m_surface.STATE == false) m_run = false;
					// Draw surface view
					synchronized (m_surfaceHolder){
						m_surface.onDraws(_canvas);		
					}
				}
			}
			finally {
				// Posting in finally unlocks the surface even when drawing throws.
				if (_canvas != null) {
					// draw canvas
					m_surfaceHolder.unlockCanvasAndPost(_canvas);
				}
			}
		}
	}

	public void StopThread() {
		m_run = false;
		synchronized (this) {
			// notify only wakes threads waiting on this object; run itself never waits.
			this.notify();
		}
	}
}
