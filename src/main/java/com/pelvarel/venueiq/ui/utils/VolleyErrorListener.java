/*
 * Passes a Volley request error to a BaseView callback as a failed result, tagged with the request
 * id given at construction.
 */
package com.pelvarel.venueiq.ui.utils;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvarel.callback.BaseView;

public class VolleyErrorListener implements Response.ErrorListener {
	private String tag = "VolleyErrorListener";
	private final BaseView callback;
	private final int requestId;


	public VolleyErrorListener(BaseView callback, int requestId) {
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d(tag, "VolleyErrorListener->"+error.toString() +"=="+callback.getClass().getSimpleName()+"=="+requestId);
		// Passes false and the error text, plus the request id, so one callback can tell apart
		// failures from several requests.
		callback.onResult(false, requestId, error.toString());

	}

}
