/*
 * Reports the outcome of a media download load to the owner of a MediaDownloadTask. The two plain
 * callbacks ask that owner for storage write permission, using the message-download texts. The two
 * message callbacks report download_failed through the owner, cast to LifecycleListener, with a
 * no-media-card or read-only-media-card detail.
 */
package com.dalmelin;

class MediaDownloadCallback implements LoadCallback {
    final MediaDownloadTask task;

    MediaDownloadCallback(MediaDownloadTask mediaDownloadTask) {
        this.task = mediaDownloadTask;
    }

    @Override
    public void onComplete() {
        RequestPermissionActivity.requestStoragePermission(MediaDownloadTask.getOwner(this.task), R.string.permission_storage_need_write_access_on_msg_download_request, R.string.permission_storage_need_write_access_on_msg_download);
    }

    /**
     * The cast throws ClassCastException if the owner is not a LifecycleListener, and
     * App.isSharedStorage() chooses which detail string of the pair is used.
     */
    @Override
    public void onCompleteWithMessage(String str) {
        ((LifecycleListener) MediaDownloadTask.getOwner(this.task)).onItemsAdded(R.string.download_failed, App.isSharedStorage() ? R.string.conversation_cannot_download_media_no_media_card : R.string.conversation_cannot_download_media_no_media_card_shared_storage, new String[0]);
    }

    @Override
    public void onFailure() {
        RequestPermissionActivity.requestStoragePermission(MediaDownloadTask.getOwner(this.task), R.string.permission_storage_need_write_access_on_msg_download_request, R.string.permission_storage_need_write_access_on_msg_download);
    }

    /**
     * Works like onCompleteWithMessage but uses the read-only-media-card pair of strings.
     */
    @Override
    public void onFailureWithMessage(String str) {
        ((LifecycleListener) MediaDownloadTask.getOwner(this.task)).onItemsAdded(R.string.download_failed, App.isSharedStorage() ? R.string.conversation_cannot_download_media_read_only_media_card : R.string.conversation_cannot_download_media_read_only_media_card_shared_storage, new String[0]);
    }
}
