/*
 * Wraps a task-killer check result for a problem report. The found pairs go in entries, and
 * extraEntries is always empty.
 */
package com.lanvedor.util;

import java.util.Collections;
import java.util.Set;

/** The task-killer check as a problem report lists it: the apps found (entries); the scan finds no other kind (extraEntries). */
public class NetworkStateSnapshot {
    public final Set entries;
    public final Set extraEntries;

    public NetworkStateSnapshot(TaskKillerResult result) {
        // A missing result or missing pairs give an empty set instead of null, so readers can
        // iterate without checks.
        this.entries = result == null || result.pairs == null ? Collections.emptySet() : result.pairs;
        this.extraEntries = Collections.emptySet();
    }
}
