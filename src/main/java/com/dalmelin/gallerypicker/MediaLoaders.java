/*
 * Builds GalleryDataSource loaders from a QuerySpec, choosing an empty source, a single-Uri
 * source, or a set of MediaStore image and video sources that are merged unless only one has rows.
 * Static helpers check whether the media scanner is running and whether external storage is
 * usable, optionally proving it writable with a test file. Those helpers and storageDir rely on
 * string constants set up in the static initializer, so they are ready before any method runs.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.gb.atnfas.GB;
import com.dalmelin.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaLoaders {

    /**
     * Returns null when the resolver is null or the query throws UnsupportedOperationException, so
     * callers must check the cursor for null.
     */
    private static Cursor safeQuery(ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        
        if (resolver != null) {
        	try {
        		cursor = resolver.query (uri, projection, selection, selectionArgs, sortOrder);
        	}
        	catch (UnsupportedOperationException e) {
        		// the query is treated as failed
        	}
        }
        return cursor;
    }

    /**
     * Only the empty flag is set; scope, uri and the rest keep their defaults, and createLoader
     * ignores them.
     */
    public static QuerySpec emptySpec() {
        QuerySpec spec = new QuerySpec();
        spec.empty = true;
        return spec;
    }

    /**
     * The uri is left null, so createLoader takes the MediaStore branch for this spec.
     */
    public static QuerySpec newSpec(MediaStoreVolume volume, int mediaTypes, int sortOrder, String filter) {
        QuerySpec spec = new QuerySpec();
        spec.scope = volume;
        spec.mediaTypes = mediaTypes;
        spec.sortOrder = sortOrder;
        spec.filter = filter;
        return spec;
    }

    public static GalleryDataSource createLoader(ContentResolver resolver, QuerySpec spec) {
    	GalleryDataSource d;
    	MediaStoreVolume volume = spec.scope;
        int kind = spec.mediaTypes;
        int order = spec.sortOrder;
        String filter = spec.filter;

        Uri uri = spec.uri;
        boolean specEmpty = spec.empty;

        // An empty spec or a missing resolver always yields an EmptyDataSource, whatever the other
        // fields hold.
        if (specEmpty || (resolver == null)) {
        	d = new EmptyDataSource (null);
        }
        else if (uri == null) {
		        // Passing false lets read-only mounted storage count as mounted, which is enough
		        // for queries.
		        boolean mounted = isStorageMounted(/*extra write check*/ false);
		        List<MediaSource> sources;
		        GalleryDataSource[] sourceList;
				GalleryDataSource result;
				
		        sources = new ArrayList<MediaSource>();
		
		        // Images (bit 1) and videos (bit 4) of the requested volumes.
		        if (mounted && (volume != MediaStoreVolume.INTERNAL)) {
		        	// mediaTypes is a bit mask, for example 5 sets bits 1 and 4 and asks for both
		        	// images and videos.
		        	if ((kind & 1) != 0) {
		        		sources.add (new ImageSource (resolver,
		                                              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		                                              order,
		                                              filter));
		        	}
		        	if ((kind & 4) != 0) {
		        		sources.add (new VideoSource (resolver,
		                                              MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
		                                              order,
		                                              filter));
		        	}
		        }
		        // The internal volume only ever gets an image source; video bits are not checked
		        // here. With volume ALL, kind 5 and storage mounted, three sources are built:
		        // external images, external videos and internal images.
		        if ((volume == MediaStoreVolume.INTERNAL) || (volume == MediaStoreVolume.ALL)) {
		        	if ((kind & 1) != 0) {
		        		sources.add (new ImageSource (resolver,
		                                              MediaStore.Images.Media.INTERNAL_CONTENT_URI,
		                                              order,
		                                              filter));
		        	}
		        }

		        // Drop sources that have nothing to show.
		        for (Iterator<MediaSource> i = sources.iterator(); i.hasNext(); ) {
		            MediaSource source = i.next();

		            // Empty sources are closed before removal so none is left open after being
		            // dropped.
		            if (source.isEmpty()) {
		                source.close();
		                i.remove();
		            }
		        }
		        // The array is only sized here; toArray fills it when a merge is needed.
		        sourceList = new GalleryDataSource[sources.size()];
		        // A single remaining source is returned as is, skipping the merge; zero or several
		        // go through MergedMediaSource.
		        if (sourceList.length == 1) {
		            result = sources.get(0);
	            }
		        else {
		        	result = new MergedMediaSource (sources.toArray (sourceList), order);
		        }
		        d = result;
        }
        else {
            // A spec with a uri set ignores volume, types, order and filter.
            d = new SingleUriMediaSource (resolver, uri);
        }
        return d;
    }

    public static GalleryDataSource createDefaultLoader() {
        // With a null resolver and an empty spec this always returns an EmptyDataSource.
        return createLoader (null /*contentResolver*/, emptySpec());
    }

    public static GalleryDataSource createLoaderFor(ContentResolver resolver, MediaStoreVolume volume, int mediaTypes, int sortOrder, String filter) {
        return createLoader (resolver, newSpec (volume, mediaTypes, sortOrder, filter));
    }

    public static String hashString(String s) {
        // Lowercasing first makes case-only differences hash alike: "A" and "a" both give "97".
        // The result is the decimal int hash, so it can be negative.
        return String.valueOf(s.toLowerCase().hashCode());
    }

    public static boolean isMediaScanning(ContentResolver resolver) {
        Cursor cursor = safeQuery (resolver,
                               MediaStore.getMediaScannerUri(),
                               new String[] {strings[3]},
                               null /*selection*/, null /*selectionArgs*/, null /*sortOrder*/);
        boolean ret = false;

        if (cursor != null) {
        	int count;

        	try {
        		count = cursor.getCount();
        	}
        	catch (UnsupportedOperationException e) {
        		throw e;
        	}
        	// Scanning is reported only when exactly one row comes back and its first column
        	// equals strings[2].
        	if (count == 1) {
        		cursor.moveToFirst();
        		ret = strings[2].equals(cursor.getString(0));
        	}
        	cursor.close();
        }
        return ret;
    }

    public static final String storageDir;
    public static final String storageDirHash;

    public static boolean isStorageMounted(boolean extraWriteCheck) {
        String state = Environment.getExternalStorageState();
        boolean result;
        
        // With the write check, a mounted volume also needs a successful test write; read-only
        // storage counts only when no write check is asked for.
        if (App.isMounted(state)) {
        	if (extraWriteCheck) {
        		result = canWriteStorage();
        	}
        	else {
        		result = true;
        	}
        }
        else {
        	result = false;
        	if (!extraWriteCheck && App.isMountedReadOnly(state)) {
        		result = true;
        	}
        }
        return result;
    }

    private static boolean canWriteStorage() {
        File f;
        File testfile;
        boolean ret = false;

        // The test directory is created if missing; failure to create it means storage is treated
        // as not writable.
        f = new File(GB.ChangeFile(Environment.getExternalStorageDirectory().toString() + strings[1]));
        if (!f.isDirectory() && !f.mkdirs()) {
            return ret;
        }

        testfile = new File(f, GB.ChangeFile(strings[0]));
        // A leftover test file is removed first because createNewFile returns false when the file
        // already exists.
        if (testfile.exists()) {
            testfile.delete();
        }

        try {
            // Success means the file could be created; it is deleted at once so nothing is left
            // behind.
            if (testfile.createNewFile()) {
                testfile.delete();
                ret = true;
            }
        }
        catch (IOException e) {
        }
        return ret;
    }

    // --------------------- Static Initialization ---------------------

    private static final String[] strings;

    static {
        String[] decoded = new String[4];

        decoded[0] = GB.StartApp("");
        decoded[1] = GB.StartApp("");
        decoded[2] = GB.StartApp("");
        decoded[3] = GB.StartApp("");
        strings = decoded;
        storageDir = Environment.getExternalStorageDirectory().toString() + GB.StartApp("");
        // storageDir must be assigned before this line, since the hash is computed from it.
        storageDirHash = hashString (storageDir);
    }
}
