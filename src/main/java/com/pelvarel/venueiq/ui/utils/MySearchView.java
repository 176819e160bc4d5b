/*
 * A search view that tells an optional listener when the back key reaches it. The key is caught
 * before the input method handles it, and it is still passed on to the normal handling afterwards.
 */
package com.pelvarel.venueiq.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SearchView;

public class MySearchView extends SearchView {

	/**
	 * Null until set, in which case back presses are only passed on.
	 */
	private OnBackPressListener backPressListener;

	public MySearchView(Context context) {
		super(context);
	}

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(21)
	public MySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Only the key code is checked, not the action, so the listener runs for both the down and
		// the up event of one back press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (backPressListener != null) {
				backPressListener.onBackPressed();
			}
		}
		// The event still goes to the default handling whether or not a listener was notified.
		return super.dispatchKeyEventPreIme(event);
	}

	public OnBackPressListener getOnBackPressListener() {
		return backPressListener;
	}

	public void setOnBackPressListener(OnBackPressListener listener) {
		backPressListener = listener;
	}

	public interface OnBackPressListener {
		public void onBackPressed();
	}

}
