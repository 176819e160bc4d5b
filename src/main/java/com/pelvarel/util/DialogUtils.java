package com.pelvarel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The Class DialogUtils contains handy toast related functions to display
 * texts.
 * 
 */
public class DialogUtils {

	private static Toast toast;

	private static long lastShowTime;

	private static String message;

	private static int yOffsetDp = 0;

	/**
	 * Shows a long toast whose text replaces anything shown before.
	 */
	public static void showToast(Context ctx, String message) {
		showToastCumulative(ctx, message, false);
	}

	public static void showToastCumulative(Context ctx, String message,
			boolean cumulativeMessages) {
		if (!cumulativeMessages) {
			// Zero makes the next toast start with fresh text instead of appending.
			lastShowTime = 0;
		}
		showToast(ctx, message, Toast.LENGTH_LONG);
	}

	public static void showToast(Context ctx, String message, int duration) {

		// Blank or null messages are ignored and leave the timer untouched.
		if (message == null || message.trim().length() == 0) {
			return;
		}

		// Any other duration value falls back to LENGTH_LONG.
		if (duration != Toast.LENGTH_LONG && duration != Toast.LENGTH_SHORT) {
			duration = Toast.LENGTH_LONG;
		}

		if (toast == null) {
			/*
			 * a single toast is created on the application context and
			 * reused afterwards.
			 */
			toast = Toast.makeText(ctx.getApplicationContext(), message,
					duration);
			if (yOffsetDp > 0) {
				// Converts dp to pixels, e.g. 24dp at density 2.0 gives 48px. This is applied only
				// when the toast is first created.
				int yOffset = (int) (yOffsetDp * ctx.getResources()
						.getDisplayMetrics().density);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
						yOffset);
			}
		}
		toast.setDuration(duration);
		if (lastShowTime == 0) {
			DialogUtils.message = message;
		} else {
			// messages arriving within a second are shown together
			if (System.currentTimeMillis() - lastShowTime < 1000) {
				// Text already present is skipped, so repeating a message within the second adds
				// nothing.
				if (!DialogUtils.message.contains(message)) {
					DialogUtils.message = DialogUtils.message + "\n" + message;
				}
			} else {
				DialogUtils.message = message;
			}
		}
		lastShowTime = System.currentTimeMillis();
		toast.setText(DialogUtils.message);
		toast.show();
	}

	public static void showAlert(Activity activity, String message) {
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

}
