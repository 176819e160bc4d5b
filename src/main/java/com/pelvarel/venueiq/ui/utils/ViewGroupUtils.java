/*
 * Counts the direct children of a view group whose visibility is VISIBLE. INVISIBLE and GONE
 * children are skipped, and nested descendants are not examined.
 */
package com.pelvarel.venueiq.ui.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewGroupUtils {
    public static int countVisibleChildren(ViewGroup viewGroup) {
        int size = 0;
        int childCounter = viewGroup.getChildCount();
        for(int i = 0; i < childCounter; i++) {
            View view = viewGroup.getChildAt(i);
            int visibility = view.getVisibility();
            if(visibility == View.VISIBLE) {
                size++;
            }
        }
        return size;
    }
}
