/*
 * Tracks stage timestamps for each call in a concurrent map keyed by call id, and reports which
 * stage enough calls have reached. recordEvent creates the CallTimestamps entry the first time an
 * id is seen and stores the time for stages 5, 8 and 13. dominantCategory counts the stored
 * entries by their current stage and compares the counts against a threshold.
 */
package com.dalmelin;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class EventCounter {
    public ConcurrentHashMap<String, CallTimestamps> counters = new ConcurrentHashMap<>();

    /**
     * Returns 8 if at least threshold entries are at stage 8; else 13 if entries at 13 or 8 reach
     * it; else 5 if entries at 5, 13 or 8 reach it; else 4. Example: stages 8, 13 and 13 with
     * threshold 2 give counts 1, 3 and 3, so the result is 13.
     */
    public int dominantCategory(int threshold) {
        int guard = ContactRecord.guard;
        Iterator it = this.counters.values().iterator();
        int connectedCount = 0;
        int endCount = 0;
        int beginCount = 0;
        while (it.hasNext()) {
            // Falls through on purpose: stage 8 also counts for 13 and 5, stage 13 also for 5.
            switch (((CallTimestamps) it.next()).getStage()) {
                case 8:
                    connectedCount++;
                case 13:
                    endCount++;
                case 5:
                    beginCount++;
                    break;
                default:
                    break;
            }
            // A nonzero ContactRecord.guard stops the scan after the first entry.
            if (guard != 0) {
                break;
            }
        }
        return connectedCount >= threshold ? 8 : endCount >= threshold ? 13 : beginCount >= threshold ? 5 : 4;
    }

    public void recordEvent(String callId, int stage, long time) {
        int guard = ContactRecord.guard;
        CallTimestamps stamps = (CallTimestamps) this.counters.get(callId);
        if (stamps == null) {
            stamps = new CallTimestamps();
            this.counters.put(callId, stamps);
        }
        // Any other stage only creates the entry. With a nonzero guard, stage 8 also sets endedAt
        // and connectedAt, and stage 13 also sets connectedAt.
        switch (stage) {
            case 5:
                stamps.connectedAt = time;
                return;
            case 8:
                stamps.mediaConnectedAt = time;
                if (guard != 0) {
                    break;
                }
                return;
            case 13:
                break;
            default:
                return;
        }
        stamps.endedAt = time;
        if (guard == 0) {
            return;
        }
        stamps.connectedAt = time;
    }
}
