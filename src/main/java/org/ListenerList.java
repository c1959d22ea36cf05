/*
 * Keeps a serializable list of event listeners in a copy-on-write list, so listeners can be added
 * or removed while another thread iterates over them.
 */
package org;

import java.io.Serializable;
import java.util.EventListener;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerList implements Serializable, Iterable<EventListener> {

    public static int traceEnabled = 0;

    private static final long serialVersionUID = -1934227607974228213L;

    private final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public ListenerList() {
        super();
        int trace = ListenerList.traceEnabled;
        if (trace != 0) {
            SocketFactoryConfig.debugMode = !SocketFactoryConfig.debugMode;
        }
    }

    public int size() {
        return this.listeners.size();
    }

    public void removeListener(EventListener listener) {
        // Removes only the first equal entry; removing a listener that is not present does
        // nothing.
        this.listeners.remove(listener);
    }

    public void addListener(EventListener listener) {
        // Adding the same listener twice stores it twice, so iteration visits it twice.
        this.listeners.add(listener);
    }

    @Override
    public Iterator<EventListener> iterator() {
        // The iterator walks a snapshot taken now: it sees no later changes and never throws
        // ConcurrentModificationException.
        return this.listeners.iterator();
    }
}
