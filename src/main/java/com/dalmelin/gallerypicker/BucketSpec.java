/*
 * Describes one fixed folder of the picker. The type, flags, bucket id and title resource are
 * fixed at construction.
 */
package com.dalmelin.gallerypicker;

/** One of the fixed folders of the gallery picker: its kind, media types, media store bucket and title. */
class BucketSpec {
    final int type;
    final int flags;
    final String bucketId;
    final int titleResId;

    BucketSpec(int type, int flags, String bucketId, int titleResId) {
        this.type = type;
        this.flags = flags;
        this.bucketId = bucketId;
        this.titleResId = titleResId;
    }
}
