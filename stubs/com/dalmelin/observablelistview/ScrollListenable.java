// Stand-in for the observable list view library that the code names under this package (its API differs from the
// one a registry serves): own code written from the callers.
package com.dalmelin.observablelistview;

/** A list that tells ScrollListeners about its layout passes. */
public interface ScrollListenable {
    void addScrollListener(ScrollListener scrollListener);
}
