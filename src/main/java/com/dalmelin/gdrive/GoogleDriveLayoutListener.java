/*
 * Recomputes the activity's action button layout through layoutActionButtonsFor on every global
 * layout pass, for as long as this listener stays registered.
 */
package com.dalmelin.gdrive;

import android.view.ViewTreeObserver;

class GoogleDriveLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GoogleDriveActivity activity;

    GoogleDriveLayoutListener(GoogleDriveActivity act) {
        this.activity = act;
    }

    @Override
    public void onGlobalLayout() {
        GoogleDriveActivity.layoutActionButtonsFor(this.activity);
    }
}
