/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

/**
 * Callback of a QuickBlox request: one of the two methods is called, on the main thread.
 */
public interface b_2<T> {

    /** The request succeeded with this result. */
    void a(T result, Bundle params);

    /** The request failed. */
    void a(QBResponseException error);
}
