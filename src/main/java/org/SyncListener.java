package org;

import java.util.EventListener;

/**
 * Listener with two callbacks, each receiving an {@link Event}.
 */
public interface SyncListener extends EventListener {

    /**
     * @param e event object
     */
    void onSyncStarted(Event e);

    /**
     * @param e event object
     */
    void onSyncFinished(Event e);
}
