/*
 * Gallery item for an arbitrary Uri that reads the content through a file descriptor, opened
 * either as a plain file or through the content resolver. The MIME type comes from a bounds-only
 * decode and thumbnails from BitmapUtils, both reopening the source on each call. It has no id or
 * date, so both return zero.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.gb.atnfas.GB;

import java.io.File;
import java.io.FileNotFoundException;

class UriGalleryImage implements GalleryItem {

    private final Uri uri;
    private final ContentResolver resolver;
    private final GalleryDataSource source;

    UriGalleryImage(GalleryDataSource source, ContentResolver resolver, Uri uri) {
        this.source = source;
        this.resolver = resolver;
        this.uri = uri;
    }

    private ParcelFileDescriptor openDescriptor() {
        ParcelFileDescriptor fd = null;

        try {
        	// A Uri whose scheme equals strings[2] is opened directly as a read-only file; any
        	// other scheme goes through the resolver.
        	if (uri.getScheme().equals (strings[2])) {
        		String path = uri.getPath();
        		
        		fd = ParcelFileDescriptor.open (new File (GB.ChangeFile(path)), ParcelFileDescriptor.MODE_READ_ONLY);
        	}
        	else {
	            fd = resolver.openFileDescriptor(uri, "");
        	}
        }
        catch (FileNotFoundException e) {
            // do nothing (and return null)
        }
        return fd;
    }

    /**
     * Returns null when the source cannot be opened; otherwise options filled by a bounds-only
     * decode.
     */
    private BitmapFactory.Options decodeBounds() {
        BitmapFactory.Options opts;
        
        ParcelFileDescriptor fd = openDescriptor();
        if (fd == null) {
        	opts = null;
        }
        else {
	        try {
	            opts = new BitmapFactory.Options();
	            // Bounds-only decoding fills the size and type fields without allocating pixels.
	            opts.inJustDecodeBounds = true;
	            // Decoding goes through ThumbnailCache so it is skipped for a cancelled thread and
	            // can be cancelled while running.
	            ThumbnailCache.getInstance().decodeDescriptor(fd.getFileDescriptor(), opts);
	        }
	        finally {
	        	// silent close
	            BitmapUtils.closeQuietly (fd);
	        }
        }
        return opts;
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public Bitmap getThumbnail(int drawableId) {
        Bitmap ret;
        
        // The requested size is derived from drawableId: 10 gives a target of 10 by 200.
        ret = createThumbnail (drawableId, drawableId * drawableId * 2);
        return ret;
    }

    public Bitmap createThumbnail(int targetWidth, int targetHeight) {
        Bitmap ret = null;

        try {
		    ret = BitmapUtils.decodeThumbnail(targetWidth, targetHeight, openDescriptor());
        }
        catch (Exception e) {
            // Any decode failure is logged and turns into a null thumbnail.
            Log.e(strings[0], strings[1], e);
            ret = null;
        }
        return ret;
    }

    @Override
    public String getDisplayName() {
        return uri.getPath();
    }

    @Override
    public long getDateTaken() {
        return 0;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public String getMimeType() {
        String mimeType;
        
        // Each call reopens and decodes the source; an empty string is returned when the type
        // cannot be found.
        BitmapFactory.Options options = decodeBounds();
        if ((options != null) && (options.outMimeType != null)) {
        	mimeType = options.outMimeType;;
        }
        else {
        	mimeType = "";
        }
        return mimeType;
    }

    // --------------------- Static Initialization ---------------------

    private static final String[] strings;

    static {
        String[] decoded = new String[3];

        decoded[0] = GB.StartApp("");
        decoded[1] = GB.StartApp("");
        decoded[2] = GB.StartApp("");
        strings = decoded;
    }
}
