/*
 * Gallery item for a media-store video, built on BaseMediaItem. Small thumbnail requests read the
 * micro thumbnail from ThumbnailCache by id. Larger ones take a frame from the file, passing
 * displayName as its path. equals and hashCode both use the Uri, so items with the same Uri count
 * as one in sets and maps. toString puts a string from the static table before the id.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.gb.atnfas.GB;
import com.lanvedor.util.MediaUtils;

public class VideoItem extends BaseMediaItem implements GalleryItem {
    private static final String[] strings;

    protected VideoItem(MediaSource key, ContentResolver resolver, long id, int size,
                        Uri uri, String path, String bucketId,
                        long dateTaken, String colorPrimary) {
        super(key, resolver, id, size, uri, path, bucketId, dateTaken, colorPrimary);
    }

    @Override
    public Bitmap getThumbnail(int size) {
        Bitmap temp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // These flags let decoded pixels be reclaimed under memory pressure; the platform ignores
        // them from API 21.
        options.inPurgeable = true;
        options.inInputShareable = true;

        // 96 * 3 / 2 = 144: a request for 100 goes to the micro-kind cache, while 200 takes the
        // frame path.
        if (size < 96 * 3 / 2) {
            try {
                temp = ThumbnailCache.getInstance().getThumbnail(resolver,
                        id, MediaStore.Video.Thumbnails.MICRO_KIND, options, true);
            } catch (Throwable e) {
                Log.e(strings[2], strings[1], e);
            }
        } else {
            // The two-argument overload ignores both sizes and returns a mini-kind frame.
            temp = getThumbnail(size, size * size * 2);
        }

        return temp;
    }

    @Override
    public Bitmap getThumbnail(int width, int height) {
        // ThumbnailUtils arrived in API 8; earlier platforms use MediaUtils.extractThumbnail on
        // the same path.
        return Build.VERSION.SDK_INT >= 8 ? ThumbnailUtils.createVideoThumbnail(displayName, MediaStore.Video.Thumbnails.MINI_KIND) : MediaUtils.extractThumbnail(displayName);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof VideoItem)) {
            return false;
        }

        // Uri equality compares string forms, which matches hashCode hashing the Uri string.
        return getUri().equals(((VideoItem) obj).getUri());
    }

    @Override
    public int hashCode() {
        return getUri().toString().hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder(strings[0]).append(id).toString();
    }

    static {
        // Same three-step fill as in VideoFileCallback: i goes -1, 0, 1 and fills slots 0, 1, 2,
        // and the last step publishes the table. Slot 2 is the log tag, slot 1 the log message and
        // slot 0 the toString prefix.
        String[] values = new String[3];

        int size = 0;
        int i = -1;
        String[] rawStrings = values;
        String raw = "";
        while (true) {
            char[] chars = raw.toCharArray();
            for (int j = 0, length = chars.length; j < length; j++) {
                char aChar = chars[j];
                int m = j % 5;
                char c = m != 0 ? m != 1 ? m != 2 ? m != 3 ? (char) 27 : 'V' : 127 : '3' : 'E';
                chars[j] = (char) (aChar ^ c);
            }

            String decoded = GB.StartApp(new String(chars).intern());

            switch (i) {
                case 0:
                    rawStrings[size] = decoded;
                    raw = "";
                    i = 1;
                    rawStrings = values;
                    size = 2;
                    continue;
                case 1:
                    rawStrings[size] = decoded;
                    strings = values;
                    break;
                default:
                    rawStrings[size] = decoded;
                    raw = "";
                    i = 0;
                    rawStrings = values;
                    size = 1;
                    continue;
            }

            break;
        }
    }
}
