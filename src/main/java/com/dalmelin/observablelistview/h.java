package com.dalmelin.observablelistview;

/** Called once the user first scrolls the list; returns true when it wants no further calls. */
public interface h {
    boolean a();
}
