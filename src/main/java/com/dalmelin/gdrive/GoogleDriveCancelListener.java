/*
 * Cancel listener created by PlayServicesChecker: when its dialog is cancelled, it logs and then
 * calls open() on the picker-done object of the owner activity's picker, so code waiting on that
 * object can go on.
 */
package com.dalmelin.gdrive;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class GoogleDriveCancelListener implements DialogInterface.OnCancelListener {
    private static final String TAG = GB.StartApp("".intern());
    final PlayServicesChecker owner;
    
    GoogleDriveCancelListener(PlayServicesChecker owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        Log.i(TAG);
        GoogleDriveActivity.getPickerDone(owner.activity.picker).open();
    }
}
