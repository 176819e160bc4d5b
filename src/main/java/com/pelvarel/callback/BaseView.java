package com.pelvarel.callback;

/**
 * Receives the outcome of a request, identified by requestId, together with its data.
 */
public interface BaseView {
	public void onResult(boolean isSuccess, int requestId, Object data);
}
