/*
 * Picks the file for a message's media: a fixed name in the cache while it downloads, so each try
 * maps to the same part file, or a new unique file in its type's folder once kept.
 */
package com.dalmelin;

import android.webkit.MimeTypeMap;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.MediaUtils;

import java.io.File;

/** Where a message's media file is kept on the storage. */
public final class MediaFiles {
    private MediaFiles() {
    }

    /**
     * The file of a message's media. While it downloads (temp), a file in the cache named after the file's hash,
     * so that a later try finds it; null when the message names no hash. Else a new file in the media folder of
     * its type, with the extension given, or else the one of its mime type.
     */
    public static File getFile(MediaAttachment message, boolean temp, String extension) {
        if (temp) {
            if (message.caption == null) {
                return null;
            }
            // The Base64 hash has '/' and '+' replaced to fit a file name, e.g. caption "ab+c/d="
            // gives "ab-c_d=.part".
            return App.getFile(message.caption.replace('/', '_').replace('+', '-') + ".part", message.typeCode, 0, true);
        }
        if (extension == null) {
            // The mime type is the name up to any ';', e.g. "audio/ogg; codecs=opus" gives
            // "audio/ogg"; a type MimeTypeMap does not know gives no extension.
            String mimeType = message.name == null ? null : message.name.split(";")[0].trim();
            String known = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            extension = known == null ? "" : "." + known;
        }
        // Only type code 2 passes the message's index on; every other type passes 0.
        int origin = message.typeCode == 2 ? message.index : 0;
        return MediaUtils.getUniqueFile(App.getApplication(), extension, message.typeCode, origin, false);
    }
}
