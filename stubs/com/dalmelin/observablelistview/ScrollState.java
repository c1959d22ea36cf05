// Stand-in for the observable list view library that the code names under this package (its API differs from the
// one a registry serves): own code written from the callers.
package com.dalmelin.observablelistview;

/** Which way the content moved while the finger was down. */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
