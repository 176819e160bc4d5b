/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.core.exception;

/**
 * A QuickBlox request failed; the message says why.
 */
public class QBResponseException extends Exception {

    public QBResponseException(String message) {
        super(message);
    }
}
