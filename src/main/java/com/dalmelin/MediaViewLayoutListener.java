/*
 * One-shot pre-draw listener that sets a MediaView's starting offsets and scales, so that the view
 * starts over the rectangle given by offsetX, offsetY, thumbWidth and thumbHeight. It runs just
 * before the button layout is drawn, when that layout's screen position and size are known. Each
 * offset is the given position minus the layout's screen position, and each scale is the given
 * size over the layout size. Scale X is raised to the view's minimum when needed, the offsets are
 * recentred, and updateMatrix then applies the result.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewTreeObserver;

class MediaViewLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final View buttonLayout;
    final MediaView mediaView;
    final int offsetX;
    final int offsetY;
    final int thumbHeight;
    final int thumbWidth;

    MediaViewLayoutListener(MediaView mediaView, View buttonLayout, int offsetX, int offsetY, int width, int height) {
        this.mediaView = mediaView;
        this.buttonLayout = buttonLayout;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.thumbWidth = width;
        this.thumbHeight = height;
    }

    @Override
    public boolean onPreDraw() {
        boolean debugMode = DialogToastActivity.debugMode;
        // Removing itself first means it runs on only one frame.
        this.buttonLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        int[] loc = new int[2];
        this.buttonLayout.getLocationOnScreen(loc);
        MediaView.setOffsetX(this.mediaView, this.offsetX - loc[0]);
        MediaView.setOffsetY(this.mediaView, this.offsetY - loc[1]);
        // Example: thumbWidth 200 over a layout 1000 pixels wide gives a scale X of 0.2.
        MediaView.setScaleX(this.mediaView, ((float) this.thumbWidth) / ((float) this.buttonLayout.getWidth()));
        MediaView.setScaleY(this.mediaView, ((float) this.thumbHeight) / ((float) this.buttonLayout.getHeight()));
        // Clamps scale X to the minimum and moves the X offset by half the extra width. Example:
        // layout 1000, minimum scale 0.3 and thumb 200 give (300 - 200) / 2 = 50.
        if (MediaView.getScaleX(this.mediaView) < MediaView.getMinScale(this.mediaView)) {
            MediaView.setScaleX(this.mediaView, MediaView.getMinScale(this.mediaView));
            MediaView.setOffsetX(this.mediaView, (int) (((float) MediaView.getOffsetX(this.mediaView)) - ((((float) this.buttonLayout.getWidth()) * MediaView.getScaleX(this.mediaView)) - ((float) this.thumbWidth)) / 2.0f));
            // Outside debugMode, this branch keeps scale Y as the height ratio computed above and
            // leaves the Y offset unchanged.
            if (debugMode) {
                MediaView.setScaleY(this.mediaView, MediaView.getScaleX(this.mediaView));
                MediaView.setOffsetY(this.mediaView, (int) (((float) MediaView.getOffsetY(this.mediaView)) - ((((float) this.buttonLayout.getHeight()) * MediaView.getMinScale(this.mediaView)) - ((float) this.thumbHeight)) / 2.0f));
            }
        } else {
            // Scale Y copies scale X. The Y offset shifts by half of the layout height times the
            // minimum scale, minus the thumb height.
            MediaView.setScaleY(this.mediaView, MediaView.getScaleX(this.mediaView));
            MediaView.setOffsetY(this.mediaView, (int) (((float) MediaView.getOffsetY(this.mediaView)) - ((((float) this.buttonLayout.getHeight()) * MediaView.getMinScale(this.mediaView)) - ((float) this.thumbHeight)) / 2.0f));
        }
        MediaView.updateMatrix(this.mediaView);
        // Returning true lets the current draw go ahead.
        return true;
    }
}
