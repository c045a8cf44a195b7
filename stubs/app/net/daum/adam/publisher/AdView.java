// Stand-in for the Adam ad SDK's banner view. There is no ad server here: the load that starts when
// the view is made visible answers OnAdFailed on the main thread, and nothing is ever shown.
package net.daum.adam.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends FrameLayout {

	public interface OnAdClickedListener {
		void OnAdClicked();
	}

	public interface OnAdFailedListener {
		void OnAdFailed(AdError error, String message);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded();
	}

	public interface OnAdWillLoadListener {
		void OnAdWillLoad(String url);
	}

	public interface OnAdClosedListener {
		void OnAdClosed();
	}

	public enum AnimationType {
		FLIP_HORIZONTAL
	}

	private OnAdClickedListener clickedListener;
	private OnAdFailedListener failedListener;
	private OnAdLoadedListener loadedListener;
	private OnAdWillLoadListener willLoadListener;
	private OnAdClosedListener closedListener;
	private boolean adCache = true;
	private AnimationType animationType;
	private boolean destroyed = false;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {
		clickedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		failedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {
		willLoadListener = listener;
	}

	public void setOnAdClosedListener(OnAdClosedListener listener) {
		closedListener = listener;
	}

	public void setAdCache(boolean cache) {
		adCache = cache;
	}

	public void setAnimationType(AnimationType type) {
		animationType = type;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE && !destroyed) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					load();
				}
			});
		}
	}

	private void load() {
		if (destroyed) {
			return;
		}
		if (failedListener != null) {
			failedListener.OnAdFailed(AdError.NO_AD_SERVER, "no ad server");
		}
	}

	public void destroy() {
		destroyed = true;
		removeAllViews();
	}
}
