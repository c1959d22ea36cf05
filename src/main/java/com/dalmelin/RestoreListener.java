/*
 * Reacts to the outcome of a restore from backup for a MessageStoreRestorer: a completion with a
 * message opens dialog 107 on the host's activity, and a plain failure asks for storage write
 * permission. The other two callbacks throw IllegalStateException, so the code treats those
 * outcomes as ones that must not occur.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

import com.gb.atnfas.GB;

class RestoreListener implements LoadCallback {
    private static final String[] strings;

    static {
        strings = new String[]{decode(""), decode("")};
    }

    // Decodes an obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Same XOR cycle over index modulo 5 as the other decoders, but with its own five keys;
        // the result goes through GB.StartApp.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 7;
                    break;
                }
                case 1: {
                    key = 74;
                    break;
                }
                case 2: {
                    key = 13;
                    break;
                }
                case 3: {
                    key = 94;
                    break;
                }
                default: {
                    key = 70;
                    break;
                }
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    final MessageStoreRestorer host;

    RestoreListener(MessageStoreRestorer dialogHostActivity) {
        this.host = dialogHostActivity;
    }

    @Override
    public void onComplete() {
        throw new IllegalStateException(RestoreListener.strings[1]);
    }

    @Override
    public void onCompleteWithMessage(@Nullable String message) {
        // The message argument is ignored; only the dialog id is passed on.
        MessageStoreRestorer.getActivity(this.host).showDialog(107);
    }

    @Override
    public void onFailure() {
        // Request code 200 marks the permission result when it returns to that activity, and the
        // two string resources supply the prompt texts.
        RequestPermissionActivity.requestStoragePermission(MessageStoreRestorer.getActivity(this.host), R.string.permission_storage_need_write_access_on_restore_from_backup_request, R.string.permission_storage_need_write_access_on_restore_from_backup, 200);
    }

    @Override
    public void onFailureWithMessage(@Nullable String message) {
        throw new IllegalStateException(RestoreListener.strings[0]);
    }
}
