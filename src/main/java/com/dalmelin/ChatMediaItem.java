/*
 * Adapts a media message to a gallery cell. Each getter prefers the message's local file, when the
 * payload carries one, over the fields the message itself holds. Thumbnails are made from the
 * file: images by subsampled decoding, videos by a frame. The thumbnail bytes the message carries
 * are the fallback.
 */
package com.dalmelin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalmelin.gallerypicker.AbstractGalleryItem;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;

import java.io.File;

/** A cell of a chat's media gallery: one media message, its thumbnail made from its file or kept with it. */
class ChatMediaItem extends AbstractGalleryItem {
    final MediaAttachment message;

    ChatMediaItem(MediaAttachment message) {
        this.message = message;
    }

    private File file() {
        // A payload that is not MediaData, or is null, leaves the item without a file, so the path
        // and URI getters return null.
        MediaData data = this.message.payload instanceof MediaData ? (MediaData) this.message.payload : null;
        return data == null ? null : data.file;
    }

    @Override
    public long getSize() {
        File file = file();
        // A file on disk gives its real length; otherwise the size recorded in the message is
        // used.
        return file != null && file.exists() ? file.length() : this.message.mediaSize;
    }

    @Override
    public String getTitle() {
        return this.message.mediaName;
    }

    @Override
    public long getTimestamp() {
        return this.message.timestamp;
    }

    @Override
    public String getPath() {
        File file = file();
        return file == null ? null : file.getAbsolutePath();
    }

    @Override
    public Uri getUri() {
        File file = file();
        return file == null ? null : Uri.fromFile(file);
    }

    @Override
    public String getMimeType() {
        // A mime type in the message wins; otherwise the message type gives one, and types outside
        // this table give null.
        if (this.message.mimeType != null) {
            return this.message.mimeType;
        }
        switch (this.message.typeCode) {
            case 1:
                return "image/jpeg";
            case 2:
                return "audio/mpeg";
            case 3:
            case 13:
                return "video/mp4";
            default:
                return null;
        }
    }

    /** The picture of the file at about the given size, else the thumbnail the message came with, else null. */
    @Override
    public Bitmap getThumbnail(int size) {
        File file = file();
        Bitmap bitmap = null;
        if (file != null && file.exists()) {
            if (this.message.typeCode == 1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions, so the sample size can be chosen
                // before any pixels are loaded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                options.inSampleSize = 1;
                // The sample size doubles while the shorter side still reaches the requested size.
                // A 4000×3000 image with a size of 200 stops at 8 (3000/16 is 187), which gives a
                // 500×375 bitmap. A size of 0 skips the loop and decodes at full size.
                while (size > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            } else if (this.message.typeCode == 3 || this.message.typeCode == 13) {
                // Videos get a frame from the platform at its mini size, and the requested size is
                // ignored.
                bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
            }
        }
        // This fallback also covers audio, files that are missing and decodes that return null.
        if (bitmap == null && this.message.thumbnail != null) {
            bitmap = BitmapFactory.decodeByteArray(this.message.thumbnail, 0, this.message.thumbnail.length);
        }
        return bitmap;
    }
}
