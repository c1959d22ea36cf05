/*
 * Static checks on the prefix of a gallery item's MIME type. A null item or a null type is never
 * an image, video or audio, so isDisabled is true for it.
 */
package com.dalmelin.gallerypicker;

/** Tells the kind of a gallery item from its MIME type. */
class ParcelableMessage {
    private ParcelableMessage() {
    }

    /**
     * The match is by prefix and is case-sensitive: "image/jpeg" is an image, but "Image/JPEG" is
     * not.
     */
    private static boolean hasType(GalleryItem item, String prefix) {
        String mimeType = item == null ? null : item.getMimeType();
        return mimeType != null && mimeType.startsWith(prefix);
    }

    static boolean isImage(GalleryItem item) {
        return hasType(item, "image/");
    }

    static boolean isVideo(GalleryItem item) {
        return hasType(item, "video/");
    }

    static boolean isAudio(GalleryItem item) {
        return hasType(item, "audio/");
    }

    /** An item the picker cannot send: neither an image nor a video. */
    static boolean isDisabled(GalleryItem item) {
        return !isImage(item) && !isVideo(item);
    }
}
