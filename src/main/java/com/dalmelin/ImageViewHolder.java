/*
 * Pairs the contact with the view that its avatar goes into; both are fixed when the holder is
 * made.
 */
package com.dalmelin;

import android.widget.ImageView;

/** A contact whose avatar is waiting to be loaded into an image view. */
class ImageViewHolder {
    final ContactRecord source;
    final ImageView imageView;

    ImageViewHolder(ContactRecord source, ImageView imageView) {
        this.source = source;
        this.imageView = imageView;
    }
}
