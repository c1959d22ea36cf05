package com.dalmelin.observablelistview;

/** A list that tells ScrollListeners about its layout passes. */
public interface ScrollListenable {
    void addScrollListener(ScrollListener scrollListener);
}
