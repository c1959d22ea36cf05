/*
 * Wraps one file path as a gallery item: the constructor turns the path into a file Uri, and the
 * name, Uri, id and date all come from the values given at construction. The id and the date taken
 * both return dateAdded. The MIME type is one class-wide string built once in the static
 * initializer.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import com.gb.atnfas.GB;

import java.io.File;

public class FileGalleryImage extends AbstractGalleryItem implements GalleryItem {

    private final Uri uri;
    private final ContentResolver resolver;
    private final GalleryDataSource source;
    private long size;
    private long dateAdded;

    public FileGalleryImage (
            GalleryDataSource source, ContentResolver resolver,
            String path,
            long size,
            long dateAdded
    ) {
        this.source = source;
        this.resolver = resolver;
        // Uri.fromFile gives a file-scheme Uri, so getDisplayName can read the path back from it.
        this.uri = Uri.fromFile (new File (GB.ChangeFile(path)));
        this.size = size;
        this.dateAdded = dateAdded;
    }

    @Override
    public long getId () {
        // The id is the date added, so two items with the same date share an id.
        return dateAdded;
    }

    @Override
    public Bitmap getThumbnail (int drawableId) {
        Bitmap ret;

        ret = createThumbnail (0 /*width*/, 0 /*height*/);
        return ret;
    }

    public Bitmap createThumbnail (int targetWidth, int targetHeight) {
        Bitmap ret = null;

        return ret;
    }

    @Override
    public String getDisplayName () {
        return uri.getPath ();
    }

    @Override
    public long getDateTaken () {
        return dateAdded;
    }

    @Override
    public Uri getUri () {
        return uri;
    }

    @Override
    public String getMimeType () {
        // Every instance returns the same value, since mimeType is static and set once when the
        // class loads.
        return mimeType;
    }

    // --------------------- Static Initialization ---------------------

	private static final String mimeType;

    static {
        char[] s = "".toCharArray();
        int i =0, m = s.length;

        while(m > i) switch (i % 5){
            case 0:s[i] = (char)(39^s[i]);i++;break;
            case 1:s[i] = (char)(78^s[i]);i++;break;
            case 2:s[i] = (char)(3^s[i]);i++;break;
            case 3:s[i] = (char)(93^s[i]);i++;break;
            default: s[i] = (char)(70^s[i]);i++;break;
        }
        // Interning means every read of mimeType shares one string instance.
        mimeType = GB.StartApp(new String(s).intern());
    }
}
