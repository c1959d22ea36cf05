/*
 * Resolves the app's media folders through App and decides by canonical path whether a file lies
 * below a folder. That one path test, isUnder, feeds the backup, size and count checks. The size
 * and count checks turn an IOException into false, while isInRootDir and isBackupCandidate pass it
 * on to their caller.
 */
package com.dalmelin;

import java.io.File;
import java.io.IOException;

/**
 * Where the app keeps its media on the storage, and which of those files a Drive backup carries: every
 * file under the media folder is backed up; videos are counted apart, since the user may leave them out.
 */
public final class FileStorage {
    private FileStorage() {
    }

    /** The media folder: one folder per kind of media below it. */
    public static File getRootDir() {
        return App.getMediaFile("");
    }

    /** The app's folder on the storage, which holds the media folder. */
    public static File getStorageRoot() {
        return getRootDir().getParentFile();
    }

    /** The folder of one kind of media (0 is the media folder itself); temporary files go to the cache. */
    public static File getMediaDir(byte mediaType, int origin, boolean temp) {
        // Type 0 outside temp is the media folder; every other case, type 0 with temp included, is
        // resolved by App.getFile.
        if (mediaType == 0 && !temp) {
            return getRootDir();
        }
        return App.getFile("", mediaType, origin, temp);
    }

    /** The folder of temporary media files, which are cleared after a day. */
    public static File getAppDataDir() {
        return getMediaDir((byte) 0, 0, true);
    }

    public static void initDirs() {
        // Creates the folders of media types 1, 2, 3 and 9; mkdirs does nothing for a folder that
        // already exists, and its result is not checked.
        for (byte type : new byte[]{1, 2, 3, 9}) {
            getMediaDir(type, 0, false).mkdirs();
        }
    }

    public static boolean isInRootDir(File file) throws IOException {
        return isUnder(file, getRootDir());
    }

    /** A file that a Drive backup carries: any file in the media folder. */
    public static boolean isBackupCandidate(File file) throws IOException {
        return isInRootDir(file);
    }

    /** A video, whose size is reported apart. */
    public static boolean isSizeTracked(File file) {
        try {
            // A path that cannot be resolved counts as not tracked instead of the exception
            // reaching the caller.
            return isUnder(file, getMediaDir((byte) 3, 0, false));
        } catch (IOException e) {
            return false;
        }
    }

    /** A media file that counts in the backup's file count. */
    public static boolean isCountTracked(File file) {
        try {
            // Folders below the media folder are left out, so only files are counted.
            return isInRootDir(file) && !file.isDirectory();
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isUnder(File file, File dir) throws IOException {
        String path = file.getCanonicalPath();
        String root = dir.getCanonicalPath();
        // The separator is added so that a sibling sharing a prefix, such as Media2 beside Media,
        // is not counted as inside; the folder itself also fails, since its own path lacks the
        // trailing separator.
        return path.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
    }
}
