/*
 * Fixes the table to the external videos table; the sort order and the bucket id pass straight
 * through to MediaSource.
 */
package com.dalmelin.gallerypicker;

import android.content.ContentResolver;
import android.provider.MediaStore;

/** The videos of one folder the app keeps its media in. */
class VideoBucketLoader extends VideoSource {
    VideoBucketLoader(ContentResolver resolver, int sortOrder, String bucketId) {
        super(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, sortOrder, bucketId);
    }
}
