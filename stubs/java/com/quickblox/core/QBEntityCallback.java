/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

/**
 * Callback of a QuickBlox request: one of the two methods is called, on the main thread.
 */
public interface QBEntityCallback<T> {

    /** The request succeeded with this result. */
    void onSuccess(T result, Bundle params);

    /** The request failed. */
    void onError(QBResponseException error);
}
