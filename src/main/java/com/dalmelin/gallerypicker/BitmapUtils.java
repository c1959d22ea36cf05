/*
 * Gallery decoding happens in two passes over a file descriptor. The first reads only the size.
 * sampleSize then picks a power-of-two reduction, and the second pass decodes at that reduction.
 * The descriptor is always closed, and failures give null rather than an exception. rotate turns a
 * result upright and recycles the unturned bitmap.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Decodes gallery images at a reduced size and turns them upright. */
class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * The power-of-two sample size that keeps the shorter side of the decoded image at least {@code minSideLength}
     * (when it is given), and the image within {@code maxPixels} pixels (when it is given).
     */
    static int sampleSize(BitmapFactory.Options options, int minSideLength, int maxPixels) {
        // The sizes come from a bounds-only decode, so they describe the full image.
        int width = options.outWidth;
        int height = options.outHeight;
        int sample = 1;
        if (minSideLength > 0) {
            // This doubles the sample while half the current shorter side still reaches
            // minSideLength. For example, 4000x3000 with 480 gives 2 (1500), then 4 (750), and
            // stops before 8 (375).
            while (Math.min(width, height) / (sample * 2) >= minSideLength) {
                sample *= 2;
            }
        }
        if (maxPixels > 0) {
            // The pixel cap is applied afterwards and may push the shorter side below
            // minSideLength. With a cap of 460800, 4000x3000 at sample 4 is 1000*750 = 750000,
            // which is too many, so the sample becomes 8. The long cast keeps the product from
            // overflowing.
            while ((long) (width / sample) * (height / sample) > maxPixels) {
                sample *= 2;
            }
        }
        return sample;
    }

    static Bitmap decodeBitmap(int minSideLength, int maxPixels, Uri uri, ContentResolver resolver) {
        ParcelFileDescriptor fd;
        try {
            // A missing file or a failing provider gives null instead of an exception.
            fd = resolver.openFileDescriptor(uri, "r");
        } catch (FileNotFoundException | RuntimeException e) {
            return null;
        }
        // decodeThumbnail closes the descriptor opened here.
        return decodeThumbnail(minSideLength, maxPixels, fd);
    }

    static Bitmap decodeThumbnail(int minSideLength, int maxPixels, ParcelFileDescriptor fd) {
        if (fd == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            ThumbnailCache.getInstance().decodeDescriptor(fd.getFileDescriptor(), options);
            // The decode is given up when it was cancelled or the file gave no size, so sampleSize
            // never sees a zero side.
            if (options.mCancel || options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = sampleSize(options, minSideLength, maxPixels);
            // The bounds flag must be cleared, or the second decode would again return sizes only.
            options.inJustDecodeBounds = false;
            return ThumbnailCache.getInstance().decodeDescriptor(fd.getFileDescriptor(), options);
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            closeQuietly(fd);
        }
    }

    static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any multiple of 360, negative ones included, leaves the bitmap as it is, with no copy.
        if (degrees % 360 == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The input is recycled once a new bitmap exists, so callers must use only the
            // returned bitmap afterwards. If memory runs out, the input comes back unturned and is
            // not recycled.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    /**
     * A null descriptor is allowed, and errors while closing are ignored.
     */
    static void closeQuietly(ParcelFileDescriptor fd) {
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }
}
