package com.pelvarel.venueiq.base;

/**
 * What a screen gets from its presenter: every presenter is one.
 */
public interface BaseView {
}
