/*
 * Pairs a media attachment with the PhotoView that shows it, along with its MediaThumbnailLoader2
 * owner; message and photo are public and can be reassigned.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class PhotoRecord {
    final MediaThumbnailLoader2 owner;
    public MediaAttachment message;
    public PhotoView photo;

    public PhotoRecord(MediaThumbnailLoader2 owner, MediaAttachment message, PhotoView photo) {
        this.owner = owner;
        this.message = message;
        this.photo = photo;
    }
}
