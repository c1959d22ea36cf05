/*
 * Reads the owner uid of a file descriptor of this process through its /proc/self/fd link.
 */
package com.lanvedor.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** What the system tells of an open file: the uid that owns it. */
final class StatResult {
    final int uid;

    private StatResult(int uid) {
        this.uid = uid;
    }

    /** Stats the file open under the descriptor number fd in this process. */
    static StatResult statOpenFile(int fd) throws IOException {
        // Files.getAttribute follows links by default, so the uid read is that of the file the
        // descriptor points to, not of the /proc entry.
        Object uid = Files.getAttribute(Paths.get("/proc/self/fd/" + fd), "unix:uid");
        return new StatResult(((Number) uid).intValue());
    }
}
