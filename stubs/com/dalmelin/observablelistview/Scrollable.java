// Stand-in for the observable list view library that the code names under this package (its API differs from the
// one a registry serves): own code written from the callers.
package com.dalmelin.observablelistview;

/** A view whose vertical scroll position is observed. */
public interface Scrollable {
    /** How far the content is scrolled, in pixels from its top. */
    int getCurrentScrollY();

    void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);
}
