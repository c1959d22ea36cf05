/*
 * A single constant naming the media store's external images table, and nothing else.
 */
package com.dalmelin.gallerypicker;

import android.net.Uri;
import android.provider.MediaStore;

/** The address the picker is opened with for a folder of the app's own media (with the folder as a parameter). */
class MediaStoreUris {
    static final Uri appMediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
}
