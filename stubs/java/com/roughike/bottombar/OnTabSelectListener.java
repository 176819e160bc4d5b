/* Stand-in for the BottomBar library (not served here): only the members this app calls. */
package com.roughike.bottombar;

/**
 * Told when the user selects another tab of a {@link BottomBar}.
 */
public interface OnTabSelectListener {

    /** @param tabId the id of the selected tab (its {@code id} in the tabs XML) */
    void onTabSelected(int tabId);
}
