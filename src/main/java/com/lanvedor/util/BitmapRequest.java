/*
 * Bundles one bitmap load: the target view, its cache key and the loader that owns it. view and
 * key are public and may be reassigned.
 */
package com.lanvedor.util;

import android.widget.ImageView;

class BitmapRequest {
    public ImageView view;
    public String key;
    final BitmapLoader owner;

    public BitmapRequest(BitmapLoader bitmapLoader, String key, ImageView imageView) {
        this.owner = bitmapLoader;
        this.key = key;
        this.view = imageView;
    }
}
