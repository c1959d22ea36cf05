// Stand-in for the observable list view library that the code names under this package (its API differs from the
// one a registry serves): own code written from the callers.
package com.dalmelin.observablelistview;

import java.util.ArrayList;
import java.util.Iterator;

/** Tells its listeners when a layout pass of their list begins and ends. */
public class ScrollTracker {
    private final ArrayList<ScrollListener> listeners = new ArrayList<ScrollListener>();

    public void addListener(ScrollListener listener) {
        listeners.add(listener);
    }

    public void beginLayout() {
        for (ScrollListener listener : new ArrayList<ScrollListener>(listeners)) {
            listener.onScrollStart();
        }
    }

    /** Ends the pass; a listener that answers true is dropped. */
    public void endLayout() {
        Iterator<ScrollListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onScrollEnd()) {
                iterator.remove();
            }
        }
    }
}
