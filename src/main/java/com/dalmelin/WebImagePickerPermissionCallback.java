/*
 * LoadCallback for WebImagePicker's storage access. onFailure asks for storage permission using
 * the web-image-picking rationale strings. onCompleteWithMessage shows a long toast about needing
 * an SD card, worded by App.isSdCardMounted, and then finishes the picker. onComplete and
 * onFailureWithMessage throw IllegalStateException with fixed messages, so callers must report
 * outcomes only through the other two methods.
 */
package com.dalmelin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.gb.atnfas.GB;

class WebImagePickerPermissionCallback implements LoadCallback {
    /**
     * Index 0 is the exception message for onComplete and index 1 the one for
     * onFailureWithMessage.
     */
    private static final String[] strings;
    final WebImagePicker picker;

    WebImagePickerPermissionCallback(WebImagePicker webImagePicker) {
        this.picker = webImagePicker;
    }

    @Override
    public void onFailure() {
        // The first resource id is passed as the request text and the second as the fallback text,
        // in that order.
        RequestPermissionActivity.requestStoragePermission(this.picker, R.string.permission_storage_need_write_access_on_web_image_picking_request, R.string.permission_storage_need_write_access_on_web_image_picking);
    }

    @Override
    public void onComplete() {
        // Reaching this path is treated as a programming error rather than a result to handle.
        throw new IllegalStateException(strings[0]);
    }

    @Override
    public void onFailureWithMessage(@Nullable String str) {
        // The message argument is ignored; the fixed text is used.
        throw new IllegalStateException(strings[1]);
    }

    @Override
    public void onCompleteWithMessage(@Nullable String str) {
        try {
            Context applicationContext = this.picker.getApplicationContext();
            // Toast duration 1 is Toast.LENGTH_LONG. The picker finishes right after, so the user
            // sees the toast over whatever screen follows.
            Toast.makeText(applicationContext, App.isSdCardMounted() ? R.string.need_sd_card : R.string.need_sd_card_shared_storage, 1).show();
            this.picker.finish();
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    // Decodes the obfuscated strings.
    static {
        // Two passes decode into indices 0 and 1, each pass reading the same literal; step -1
        // fills index 0 and step 0 fills index 1, then publishes the array. Keys by position
        // modulo 5 are 110, 127, 5, 2, 110, and the result is interned and passed to GB.StartApp.
        String[] target = new String[2];
        int step = -1;
        String[] result = target;
        int index = 0;
        while (true) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 127;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 2;
                        break;
                    default:
                        key = 110;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    index = 1;
                    target = result;
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
