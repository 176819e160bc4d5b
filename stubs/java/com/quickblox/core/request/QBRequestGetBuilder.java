/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.core.request;

/**
 * Paging and sorting of a list request (chat history).
 */
public class QBRequestGetBuilder {

    private int skip = 0;
    private int limit = 100;
    private String sortDescendingBy;

    /** Skips this many items. */
    public void setSkip(int skip) {
        this.skip = skip;
    }

    /** Returns at most this many items. */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSkip() {
        return skip;
    }

    public int getLimit() {
        return limit;
    }

    /** Sorts by this field, newest (largest) first. */
    public void sortDesc(String field) {
        // Only stored here; QuickBlox sends it with the request.
        this.sortDescendingBy = field;
    }
}
