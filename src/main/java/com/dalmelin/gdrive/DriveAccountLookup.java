/*
 * When run as a task, looks up a Drive entry for the given key through an AccountBackupStore. It
 * fails with a DriveException3 if the store reports itself unavailable.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

final class DriveAccountLookup extends GoogleDriveTask {
    final AccountBackupStore client;
    final String key;

    DriveAccountLookup(AccountBackupStore client, String key) {
        this.client = client;
        this.key = key;
    }

    @Override
    public Object call() {
        return lookup();
    }

    public DriveFileEntry lookup() {
        try {
            if (client.isUnavailable()) {
                throw new DriveException3(STRINGS[1]);
            }
            return client.findEntry(key, STRINGS[0]);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves call() as its original type rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed.
        throw (T) thrown;
    }

    private static final String[] STRINGS = {GB.StartApp(""), GB.StartApp("")};
}
