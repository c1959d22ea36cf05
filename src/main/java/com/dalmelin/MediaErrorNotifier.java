/*
 * Runnable that shows one user message for a media transfer error. It picks the message by mapping
 * the error kind's ordinal through ErrorCodeMap.ordinalMap. Case 1 shows a toast; the other cases
 * post App notifications.
 */
package com.dalmelin;

class MediaErrorNotifier
        implements Runnable {
    /**
     * The transfer task; only its message's type code is read, in case 3.
     */
    final MediaTransferTask manager;
    final MediaErrorKind errorKind;

    MediaErrorNotifier(MediaTransferTask mediaTransferTask, MediaErrorKind mediaErrorKind) {
        manager = mediaTransferTask;
        errorKind = mediaErrorKind;
    }

    @Override
    public void run() {
        boolean debugMode = DialogToastActivity.debugMode;
        // Mapped values outside 1 to 6 fall to default and show nothing.
        switch (ErrorCodeMap.ordinalMap[errorKind.ordinal()]) {
            case 1:
                App.showToastResId(App.getApplication(), R.string.share_failed, 0);
                if (!debugMode) return;
            case 2:
                App.showNotification(App.getApplication(), R.string.error_no_disc_space, 0);
                if (!debugMode) return;
            case 3:
                // In case 3, type code 1 gets the not-an-image message, and any other type gets
                // the bad-media message.
                if (manager.message.typeCode == 1) {
                    App.showNotification(App.getApplication(), R.string.error_file_is_not_a_image, 0);
                    if (!debugMode) return;
                }
                App.showNotification(App.getApplication(), R.string.error_bad_media, 0);
                if (!debugMode) return;
            case 4:
                App.showNotification(App.getApplication(), R.string.error_out_of_memory, 0);
                if (!debugMode) return;
            case 5:
                App.showNotification(App.getApplication(), R.string.no_access_permission, 0);
                if (!debugMode) return;
                App.showNotification(App.getApplication(), R.string.gallery_media_not_exist, 0);
                return;
            case 6:
                // Case 6 shares its message with the last line of case 5.
                App.showNotification(App.getApplication(), R.string.gallery_media_not_exist, 0);
                return;
            default:
                return;
        }
    }
}
