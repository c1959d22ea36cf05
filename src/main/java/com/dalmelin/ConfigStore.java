/*
 * Holds the values as public static fields that any code may overwrite, each starting from the
 * default written here; the class cannot be instantiated. The three helpers decide from fixed
 * rules, not from these fields.
 */
package com.dalmelin;

import java.util.Locale;

/** The limits and switches the server sets for the app, with the values it starts with. */
public final class ConfigStore {
    /** Largest media file to send, in MB. */
    public static int blockSize = 16;
    /** Largest document to send, in MB. */
    public static int maxEntries = 100;
    /** Most recipients of a broadcast list. */
    public static int bufferSize = 256;
    /** Image size in KB below which a sent image is not encoded again. */
    public static int chunkSize = 100;
    /** Most groups a user can create at a time. */
    public static int limit = 10000;
    /** Largest side of a sent image, in pixels. */
    public static int maxBitrate = 1600;
    /** JPEG quality of a sent image. */
    public static int quality = 80;
    /** Most characters of a group subject. */
    public static int step = 25;
    /** Most participants of a group. */
    public static int threshold = 256;
    /** Map region to use (1 to 3), or 0 to find it from the location. */
    public static int mode;
    /** The version of these settings the server last sent. */
    public static int version;
    /**
     * These four start false and change only when assigned from outside.
     */
    public static boolean active;
    public static boolean muted;
    public static boolean paused;
    public static boolean ready;

    private ConfigStore() {
    }

    /** Whether documents may be downloaded automatically (offered among the auto-download choices). */
    public static boolean hasPattern() {
        // Always true; no setting is consulted.
        return true;
    }

    /** Whether a document of this type gets a preview page made. */
    public static boolean isAllowed(String mimeType) {
        // Case-insensitive exact match: "Application/PDF" passes, while "application/pdf;
        // charset=x" and null do not; Locale.US keeps the lower-casing the same in every device
        // locale.
        return mimeType != null && mimeType.toLowerCase(Locale.US).equals("application/pdf");
    }

    /** Whether a file of this type is shown as media (image, video or audio). */
    public static boolean isMediaMimeType(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        String type = mimeType.toLowerCase(Locale.US);
        // Only the top-level type counts, slash included: "video/mp4" passes, "application/ogg"
        // does not.
        return type.startsWith("image/") || type.startsWith("video/") || type.startsWith("audio/");
    }
}
