/*
 * Click handler on the Drive settings screen that requests storage permission through
 * RequestPermissionActivity, passing two string resources about write access for restoring media.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.dalmelin.R;
import com.dalmelin.RequestPermissionActivity;

class StoragePermissionClickListener implements View.OnClickListener {
    final SettingsGoogleDrive settingsDrive;
    
    StoragePermissionClickListener(SettingsGoogleDrive settingsDrive) {
        this.settingsDrive = settingsDrive;
    }
    
    @Override
    public void onClick(View v) {
        RequestPermissionActivity.requestStoragePermission(
            settingsDrive,
            R.string.permission_storage_need_write_access_on_restore_media,
            R.string.permission_storage_need_write_access_on_restore_media_request
        );
    }
}
