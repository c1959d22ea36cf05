/*
 * Lists the media store's external images of one bucket through ImageSource, in the given sort
 * order. baseUri is the app media URI from MediaStoreUris.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

/** The images of one folder the app keeps its media in; the picker is opened for it with {@link #baseUri}. */
class ImageBucketLoader extends ImageSource {
    /**
     * This is the same URI object as MediaStoreUris.appMediaUri, so the two always compare equal.
     */
    static final Uri baseUri = MediaStoreUris.appMediaUri;

    ImageBucketLoader(ContentResolver resolver, int sortOrder, String bucketId) {
        super(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sortOrder, bucketId);
    }
}
