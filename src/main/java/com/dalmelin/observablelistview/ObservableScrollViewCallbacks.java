package com.dalmelin.observablelistview;

/** Hears how a scrollable view moves under the finger. */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(Scrollable scrollable, int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotion();

    void onUpMotion(ScrollState scrollState);

    /** The view came to rest. */
    void onScrollStopped(Scrollable scrollable);
}
