// Stand-in for the observable list view library that the code names under this package (its API differs from the
// one a registry serves): own code written from the callers.
package com.dalmelin.observablelistview;

/** Hears when a list starts and ends laying out its rows. */
public interface ScrollListener {
    void onScrollStart();

    /** Returns true when the listener wants no further calls. */
    boolean onScrollEnd();
}
