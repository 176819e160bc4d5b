package com.pelvarel.venueiq.base;

/**
 * A screen that a presenter hands itself to when it is created.
 */
public interface Callback<T> {

    void setPresenter(T presenter);
}
