// Stand-in for the observable list view library that the code names under this package (its API differs from the
// one a registry serves): own code written from the callers.
package com.dalmelin.observablelistview;

/** Called once the user first scrolls the list; returns true when it wants no further calls. */
public interface h {
    boolean a();
}
