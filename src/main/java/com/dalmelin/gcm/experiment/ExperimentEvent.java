/*
 * One row read back by the manager's query: integer id, event type code and timestamp, tied to the
 * manager that loaded it.
 */
package com.dalmelin.gcm.experiment;

public class ExperimentEvent {
    final ExperimentManager owner;

    public int eventId;
    public int eventType;
    public long timestamp;

    public ExperimentEvent(ExperimentManager owner, int eventId, int eventType, long timestamp) {
        this.owner = owner;
        this.eventId = eventId;
        this.eventType = eventType;
        this.timestamp = timestamp;
    }
}
