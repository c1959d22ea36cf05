/*
 * Reacts to the four LoadCallback outcomes for the Google Drive settings screen and logs a fixed
 * message for each. Plain completion and plain failure both lead to the request for storage write
 * permission for backups. Completion with a message shows dialog 602. Failure with a message
 * reports the backup as skipped, with a read-only media message chosen by App.isSharedStorage().
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.LoadCallback;
import com.dalmelin.R;
import com.dalmelin.RequestPermissionActivity;
import com.lanvedor.util.Log;

class SettingsPermissionCallback implements LoadCallback {
    /**
     * Log messages by callback: slot 0 for onFailure, 1 for onCompleteWithMessage, 2 for
     * onFailureWithMessage and 3 for onComplete.
     */
    private static final String[] strings;

    // XOR-decodes the log message table
    static {
        String s;
        int initialized = -1;
        int index = 0;
        String[] decrypting = new String[4];
        String[] decrypted = decrypting;
        String input = "";
        while (true) {
            char[] ca = input.toCharArray();
            int len = ca.length;
            for (int i = 0; len > i; i++) {
                char ca_ = ca[i];
                char key;
                switch (i % 5) {
                    case 0: {
                        key = 'H';
                        break;
                    }
                    case 1: {
                        key = '\u001d';
                        break;
                    }
                    case 2: {
                        key = 'J';
                        break;
                    }
                    case 3: {
                        key = '0';
                        break;
                    }
                    default: {
                        key = '2';
                    }
                }
                ca[i] = (char) (key ^ ca_);
            }
            s = GB.StartApp(new String(ca).intern());
            // The state moves through -1, 0, 1 and 2 over four passes and stores slots 0 to 3 in
            // turn. Only the last pass publishes the array to strings and leaves the loop.
            switch (initialized) {
                case 0: {
                    decrypting[index] = s;
                    input = "";
                    index = 2;
                    decrypting = decrypted;
                    initialized = 1;
                    continue;
                }
                case 1: {
                    decrypting[index] = s;
                    index = 3;
                    decrypting = decrypted;
                    input = "";
                    initialized = 2;
                    continue;
                }
                case 2: {
                    decrypting[index] = s;
                    strings = decrypted;
                    break;
                }
                default: {
                    decrypting[index] = s;
                    input = "";
                    index = 1;
                    decrypting = decrypted;
                    initialized = 0;
                    continue;
                }
            }
            break;
        }
    }

    final SettingsGoogleDrive settings;

    SettingsPermissionCallback(SettingsGoogleDrive settingsGoogleDrive) {
        this.settings = settingsGoogleDrive;
    }

    /**
     * Shared by onComplete and onFailure, so both outcomes ask for write access with the same
     * request and explanation strings.
     */
    private void showStoragePermissionRequest() {
        RequestPermissionActivity.requestStoragePermission(this.settings, R.string.permission_storage_need_write_access_on_backup_request, R.string.permission_storage_need_write_access_on_backup);
    }

    @Override
    public void onComplete() {
        Log.i(strings[3]);
        showStoragePermissionRequest();
    }

    @Override
    public void onCompleteWithMessage(String msg) {
        Log.i(strings[1]);
        this.settings.showDialog(602);
    }

    @Override
    public void onFailure() {
        Log.i(strings[0]);
        showStoragePermissionRequest();
    }

    @Override
    public void onFailureWithMessage(String msg) {
        Log.i(strings[2]);
        // When isSharedStorage is true this picks read_only_media_message, and when false
        // read_only_media_message_shared_storage. The empty array supplies no format arguments.
        this.settings.onItemsAdded(R.string.msg_store_backup_skipped, App.isSharedStorage() ? R.string.read_only_media_message : R.string.read_only_media_message_shared_storage, new String[0]);
    }
}
