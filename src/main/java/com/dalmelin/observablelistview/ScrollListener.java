package com.dalmelin.observablelistview;

/** Hears when a list starts and ends laying out its rows. */
public interface ScrollListener {
    void onScrollStart();

    /** Returns true when the listener wants no further calls. */
    boolean onScrollEnd();
}
