/*
 * Swipe modes read by the pagers; left and right name the blocked finger direction.
 */
package com.pelvarel.venueiq.ui.utils;

public enum SwipeDirection {
    all, left, right, none;
}
