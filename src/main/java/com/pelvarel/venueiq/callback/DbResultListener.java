package com.pelvarel.venueiq.callback;

/**
 * The listener interface for receiving dbResult events.
 * When the dbResult event occurs, the listener's
 * method is invoked.
 *
 */
public interface DbResultListener {
	
	/**
	 * On complete.
	 *
	 * @param isSuccess whether the operation succeeded
	 */
	public void onComplete(boolean isSuccess);
}
