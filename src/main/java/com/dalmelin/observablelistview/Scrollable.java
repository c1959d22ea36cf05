package com.dalmelin.observablelistview;

/** A view whose vertical scroll position is observed. */
public interface Scrollable {
    /** How far the content is scrolled, in pixels from its top. */
    int getCurrentScrollY();

    void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);
}
