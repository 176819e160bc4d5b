package com.pelvarel.venueiq.ui.utils.chat;

/**
 * Called when a list reaches its top and older items may be loaded.
 */
public interface OnLoadMoreListener {

    /**
     * No page or count is passed; the implementer tracks how much it has loaded.
     */
    void onLoadMore();
}
