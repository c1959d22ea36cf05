package com.dalmelin;

/** Posted on the event bus when the encryption session with a contact is stored or dropped. */
public final class SessionChangedEvent {
    public final String name;

    public SessionChangedEvent(String name) {
        this.name = name;
    }
}
