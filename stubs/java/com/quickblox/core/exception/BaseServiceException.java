/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.core.exception;

/**
 * The QuickBlox session is missing or unusable.
 */
public class BaseServiceException extends Exception {

    public BaseServiceException(String message) {
        super(message);
    }
}
