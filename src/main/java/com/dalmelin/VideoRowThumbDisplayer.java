/*
 * Decides what the image view of a video row shows and how large its thumbnail is. display puts
 * the loaded bitmap in the view, or the placeholder when there is none, and getSize measures the
 * window of the activity that holds the row.
 */
package com.dalmelin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.BitmapDisplayer;

/** Shows the thumbnail of a video message in its row, or the video placeholder while there is none. */
class VideoRowThumbDisplayer implements BitmapDisplayer {
    final ConversationRowVideo row;

    VideoRowThumbDisplayer(ConversationRowVideo row) {
        this.row = row;
    }

    @Override
    public void display(ImageView view, Bitmap bitmap, MediaAttachment message) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(R.drawable.media_video);
        }
    }

    /** Thumbnails are made at most 70% of the screen's shorter side. */
    @Override
    public int getSize() {
        // The row's context must be an Activity, or this cast throws. A window not yet laid out
        // measures 0, which makes the size 0.
        View rootView = ((Activity) this.row.getContext()).getWindow().getDecorView();
        // For example, a 1080 by 1920 window gives min 1080, then 1080 * 70 / 100 = 756.
        return Math.min(rootView.getWidth(), rootView.getHeight()) * 70 / 100;
    }
}
