// Stand-in for the observable list view library that the code names under this package (its API differs from the
// one a registry serves): own code written from the callers.
package com.dalmelin.observablelistview;

/** Hears how a scrollable view moves under the finger. */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(Scrollable scrollable, int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotion();

    void onUpMotion(ScrollState scrollState);

    /** The view came to rest. */
    void onScrollStopped(Scrollable scrollable);
}
