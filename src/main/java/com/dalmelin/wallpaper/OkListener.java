/*
 * Click handler for the crop screen's confirm control; all the work is in CropImage.startLoad,
 * which is given the activity.
 */
package com.dalmelin.wallpaper;

import android.view.View;

/** Cuts the part of the picture in the crop frame and hands it back. */
class OkListener implements View.OnClickListener {
    final CropImage activity;

    OkListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CropImage.startLoad(this.activity);
    }
}
