/*
 * Carries either a status code with a message, or a changed value with its previous one. The
 * second form stores the new value in message and sets code to 0, so both forms share the same
 * fields.
 */
package org;

import java.util.EventObject;

/** What {@link EventBroadcaster} hands its {@link SyncListener}s: a code and message, or a new and an old value. */
public class Event extends EventObject {
    private static final long serialVersionUID = 1L;

    private final int code;
    private final String message;
    private final String oldValue;

    public Event(Object source, int code, String message) {
        super(source);
        this.code = code;
        this.message = message;
        this.oldValue = null;
    }

    public Event(Object source, String newValue, String oldValue) {
        super(source);
        this.code = 0;
        this.message = newValue;
        this.oldValue = oldValue;
    }
}
