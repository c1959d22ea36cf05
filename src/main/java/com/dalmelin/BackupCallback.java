/*
 * Reports the outcome of a backup-related load to the SettingsChat screen it was built with. The
 * static block fills four log messages once, when the class loads. Each of the four callbacks
 * writes its own message to the log and then reacts. Both plain callbacks ask for storage write
 * permission, onCompleteWithMessage opens dialog 602 on the screen, and onFailureWithMessage
 * reports the backup as skipped.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class BackupCallback implements LoadCallback {
    /**
     * Holds four log messages, one per callback: slot 3 for onComplete, 0 for
     * onCompleteWithMessage, 1 for onFailure and 2 for onFailureWithMessage.
     */
    private static final String[] decodedStrings;

    static {
        String str = "";
        String decodedString;
        // Step counter for the loop below; it starts at -1, so the first pass takes the default
        // branch.
        int i = -1;
        String[] strArr = new String[4];
        int index = 0;
        // Each pass XORs every character of str with a key picked by its position modulo 5, hands
        // the result to GB.StartApp and stores what comes back. The switch on i then moves to the
        // next slot, so slots fill in the order 0, 1, 2, 3 while i goes -1, 0, 1, 2, and the
        // fourth pass leaves the loop.
        decode:
        while (true) {
            char[] toCharArray = str.toCharArray();
            int length = toCharArray.length;
            for (int i3 = 0; length > i3; i3++) {
                char c = toCharArray[i3];
                int key;
                switch (i3 % 5) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 27;
                        break;
                }
                toCharArray[i3] = (char) (key ^ c);
            }
            decodedString = GB.StartApp(new String(toCharArray).intern());
            switch (i) {
                case 0:
                    strArr[index] = decodedString;
                    index = 2;
                    str = "";
                    i = 1;
                    break;
                case 1:
                    strArr[index] = decodedString;
                    index = 3;
                    str = "";
                    i = 2;
                    break;
                case 2:
                    strArr[index] = decodedString;
                    break decode;
                default:
                    strArr[index] = decodedString;
                    index = 1;
                    str = "";
                    i = 0;
                    break;
            }
        }
        decodedStrings = strArr;
    }

    final SettingsChat chat;

    BackupCallback(SettingsChat settingsChat) {
        this.chat = settingsChat;
    }

    private void requestStoragePermission() {
        // Both plain callbacks come through here with the same pair of backup-specific permission
        // messages.
        RequestPermissionActivity.requestStoragePermission(this.chat, R.string.permission_storage_need_write_access_on_backup_request, R.string.permission_storage_need_write_access_on_backup);
    }

    @Override
    public void onComplete() {
        Log.i(decodedStrings[3]);
        requestStoragePermission();
    }

    @Override
    public void onCompleteWithMessage(String str) {
        Log.i(decodedStrings[0]);
        this.chat.showDialog(602);
    }

    @Override
    public void onFailure() {
        Log.i(decodedStrings[1]);
        requestStoragePermission();
    }

    @Override
    public void onFailureWithMessage(String str) {
        Log.i(decodedStrings[2]);
        // The detail message is one of two read-only-media strings, picked by
        // App.isSharedStorage().
        this.chat.onItemsAdded(R.string.msg_store_backup_skipped, App.isSharedStorage() ? R.string.read_only_media_message : R.string.read_only_media_message_shared_storage, new String[0]);
    }
}
