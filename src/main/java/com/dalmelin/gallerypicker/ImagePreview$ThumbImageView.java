/*
 * Shows one thumbnail in the preview strip for a picked image. load first looks in
 * MediaUtils.bitmapCache under the image's URI. If the entry holds encoded image bytes it decodes
 * them right away; if there is no entry or decoding fails, it starts a ThumbnailLoadTask in the
 * background. The static getters let that task and the preview reach the source URI. The cache key
 * is that same URI.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.dalmelin.R;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.MediaUtils;

import java.nio.ByteBuffer;

/** A thumbnail of the strip of {@link ImagePreview}: the image it stands for, loaded once and kept in the cache. */
public class ImagePreview$ThumbImageView extends ImageView {
    final ImagePreview preview;
    private final Uri source;

    public ImagePreview$ThumbImageView(ImagePreview preview, Uri source) {
        super(preview);
        this.preview = preview;
        this.source = source;
        setScaleType(ScaleType.CENTER_CROP);
        // The selector background shows the selected state that ImagePreview.selectPage sets on
        // the current image's thumbnail.
        setBackgroundResource(R.drawable.selector_orange_gradient);
    }

    /** Shows the thumbnail from the cache, else loads it at the given size in the background. */
    void load(int size) {
        Object cached = MediaUtils.bitmapCache.get(this.source);
        if (cached instanceof ByteBuffer) {
            ByteBuffer jpeg = (ByteBuffer) cached;
            // Decodes from arrayOffset up to limit, so the cached buffer must be array-backed and
            // hold the encoded image from position zero.
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.array(), jpeg.arrayOffset(), jpeg.limit());
            if (bitmap != null) {
                setImageBitmap(bitmap);
                return;
            }
        }
        // Only a cache miss or bytes that fail to decode get here; the task receives the view, its
        // URI and the requested size.
        AsyncExecutors.executeTask(new ThumbnailLoadTask(this, this.source, size), new Void[0]);
    }

    static Uri getSource(ImagePreview$ThumbImageView view) {
        return view.source;
    }

    /** The cache key of the thumbnail. */
    static Uri getThumbnailKey(ImagePreview$ThumbImageView view) {
        // This is the same URI as getSource, so the thumbnail is cached under the picked image's
        // own URI.
        return view.source;
    }
}
