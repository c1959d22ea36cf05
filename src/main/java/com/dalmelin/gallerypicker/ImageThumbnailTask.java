/*
 * Supplies a preview bitmap for one image. getThumbnail loads the content URI scaled within a
 * bound taken from the requested size and ConfigStore.maxBitrate, and getTitle reports the display
 * URI as text. Each caught load failure, out-of-memory included, is logged and turned into a null
 * bitmap.
 */
package com.dalmelin.gallerypicker;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dalmelin.ConfigStore;
import com.lanvedor.util.ApplicationException;
import com.lanvedor.util.MediaUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

class ImageThumbnailTask
        implements ThumbnailProvider
{
    final ImagePreview preview;

    final int size;
    final Uri contentUri;
    final Uri displayUri;

    ImageThumbnailTask(ImagePreview preview, int size, Uri contentUri, Uri displayUri)
    {
        this.preview = preview;
        this.size = size;
        this.contentUri = contentUri;
        this.displayUri = displayUri;
    }

    @Override
    public Bitmap getThumbnail()
    {
        try
        {
            int maxSize;
            // A size of 0 means the config cap applies alone; otherwise the smaller value wins.
            // For example, size 2048 with a cap of 1024 gives 1024, and size 512 gives 512.
            if (this.size == 0)
                maxSize = ConfigStore.maxBitrate;
            else
                maxSize = Math.min(this.size, ConfigStore.maxBitrate);
            return MediaUtils.loadScaledBitmap(this.contentUri, maxSize, maxSize);
        }
        catch (OutOfMemoryError error)
        {
            // Catching OutOfMemoryError lets an image too large to decode yield null instead of
            // ending the process.
            error.printStackTrace();
            return null;
        }
        catch (FileNotFoundException exception)
        {
            exception.printStackTrace();
            return null;
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
            return null;
        }
        catch (ApplicationException exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public String getTitle()
    {
        return this.displayUri.toString();
    }
}
