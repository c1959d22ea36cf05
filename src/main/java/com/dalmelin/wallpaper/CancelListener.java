/*
 * Click handler for the crop screen's cancel control: it reports RESULT_CANCELED with no data and
 * closes the activity; the result must be set before finish for the caller to receive it.
 */
package com.dalmelin.wallpaper;

import android.app.Activity;
import android.view.View;

/** Leaves the crop screen without a picture. */
class CancelListener implements View.OnClickListener {
    final CropImage activity;

    CancelListener(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
