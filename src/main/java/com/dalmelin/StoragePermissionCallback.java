/*
 * Load callback for the voice note recorder. Plain completion or failure asks for storage write
 * permission using the record-audio explanation strings. Either outcome that carries a message
 * shows dialog 15 on the recorder's activity instead.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

class StoragePermissionCallback implements LoadCallback {
    final VoiceNoteRecorder owner;

    StoragePermissionCallback(VoiceNoteRecorder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // The two strings explain why write access is needed for recording. onFailure makes the
        // identical request.
        RequestPermissionActivity.requestStoragePermission(VoiceNoteRecorder.getActivity(this.owner), R.string.permission_storage_need_write_access_on_record_audio_request, R.string.permission_storage_need_write_access_on_record_audio);
    }

    @Override
    public void onCompleteWithMessage(@Nullable String message) {
        VoiceNoteRecorder.getActivity(this.owner).showDialog(15);
    }

    @Override
    public void onFailure() {
        RequestPermissionActivity.requestStoragePermission(VoiceNoteRecorder.getActivity(this.owner), R.string.permission_storage_need_write_access_on_record_audio_request, R.string.permission_storage_need_write_access_on_record_audio);
    }

    @Override
    public void onFailureWithMessage(@Nullable String message) {
        VoiceNoteRecorder.getActivity(this.owner).showDialog(15);
    }
}
