/*
 * Maps load outcomes for RecordAudio onto two reactions. Plain onComplete and onFailure both ask
 * for storage write permission, using the record-audio explanation strings. The two variants that
 * carry a message both show dialog 0 and ignore the message text.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

class RecordAudioPermissionCallbacks implements LoadCallback {
    final RecordAudio activity;

    RecordAudioPermissionCallbacks(RecordAudio activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        RequestPermissionActivity.requestStoragePermission(activity, R.string.permission_storage_need_write_access_on_record_audio_request, R.string.permission_storage_need_write_access_on_record_audio);
    }

    @Override
    public void onCompleteWithMessage(@Nullable String message) {
        activity.showDialog(0);
    }

    @Override
    public void onFailure() {
        RequestPermissionActivity.requestStoragePermission(activity, R.string.permission_storage_need_write_access_on_record_audio_request, R.string.permission_storage_need_write_access_on_record_audio);
    }

    @Override
    public void onFailureWithMessage(@Nullable String message) {
        activity.showDialog(0);
    }
}
