package com.lanvedor.util;

import android.widget.ImageView;

class ImageRequest2 {
    public ImageView view;
    public String key;
    final BitmapLoader owner;

    public ImageRequest2(BitmapLoader bitmapLoader, String key, ImageView imageView) {
        this.owner = bitmapLoader;
        this.key = key;
        this.view = imageView;
    }
}
