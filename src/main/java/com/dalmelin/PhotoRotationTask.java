/*
 * Sets a PhotoView's rotation from an orientation code and then hands it the bitmap; an
 * unrecognised code gets 0 degrees.
 */
package com.dalmelin;

import android.graphics.Bitmap;

class PhotoRotationTask implements Runnable {
    final MediaThumbnailLoader2 task;
    final int rotation;
    final PhotoView photoView;
    final Bitmap bitmap;

    PhotoRotationTask(MediaThumbnailLoader2 task, int rotation, PhotoView photoView, Bitmap bitmap) {
        this.task = task;
        this.rotation=rotation;
        this.photoView = photoView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        boolean dbg = DialogToastActivity.debugMode;
        // EXIF orientation codes: 3 = 180 degrees, 6 = 90 degrees, 8 = 270 degrees
        rotate: {
            switch (this.rotation) {
                case 3:
                    // Leaves only the switch and lands on the 180-degree step below.
                    break;
                case 6:
                    this.photoView.setRotation(90.0f, false);
                    if (dbg) {
                        // With debugMode set, control runs on through every later setRotation and
                        // ends at 0 before the bitmap is set.
                        break;
                    }
                    this.photoView.setBitmap(this.bitmap);
                    return;
                case 8:
                    // Jumps past the 180-degree step straight to the 270-degree one.
                    break rotate;
                default:
                    this.photoView.setRotation(0.0f, false);
                    this.photoView.setBitmap(this.bitmap);
                    return;
            }
            this.photoView.setRotation(180.0f, false);
            if (!dbg) {
                this.photoView.setBitmap(this.bitmap);
                return;
            }
        }
        this.photoView.setRotation(270.0f, false);
        if (!dbg) {
            this.photoView.setBitmap(this.bitmap);
            return;
        }
        this.photoView.setRotation(0.0f, false);
        this.photoView.setBitmap(this.bitmap);
    }


}
