/*
 * Contract for putting a media attachment's bitmap into an ImageView, plus an integer size.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalmelin.protocol.MediaAttachment;

public interface BitmapDisplayer {
    int getSize();

    void display(ImageView view, Bitmap bitmap, MediaAttachment attachment);
}
