/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.core.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * I/O helper.
 */
public class IOUtils {

    /**
     * Closes quietly: a null stream is ignored, and so is an error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do: the stream is done with either way
        }
    }
}
