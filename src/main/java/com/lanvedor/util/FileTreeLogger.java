/*
 * Logs a folder's tree line by line: a file's name and size, or a folder's name with a slash. The
 * tree is indented two spaces per level, and folder contents go down only as far as the given
 * depth.
 */
package com.lanvedor.util;

import java.io.File;

/** Writes a folder's tree to the log: each file with its size, folders down to the given depth. */
public final class FileTreeLogger {
    private FileTreeLogger() {
    }

    public static void log(int depth, String tag, File dir) {
        log(depth, tag, dir, "");
    }

    private static void log(int depth, String tag, File file, String indent) {
        if (!file.isDirectory()) {
            Log.i(tag + indent + file.getName() + " " + file.length());
            return;
        }
        Log.i(tag + indent + file.getName() + "/");
        File[] children = file.listFiles();
        // Depth counts down per level, so depth 0 logs just the folder's own line and depth 1 adds
        // its direct children; an unreadable folder, for which listFiles gives null, also stops
        // here.
        if (children == null || depth <= 0) {
            return;
        }
        for (File child : children) {
            log(depth - 1, tag, child, indent + "  ");
        }
    }
}
