/*
 * Runs as an invisible step that opens the gallery picker for one result and hands that result
 * back to its caller. On first creation it calls openPicker. With storage permission, openPicker
 * starts GalleryPicker with request code 1; otherwise it asks for storage permission.
 * onActivityResult forwards the picker's result code and data with setResult and finishes. Request
 * code 151 leads to the branch that reopens the picker on RESULT_OK and finishes otherwise. Intent
 * extra keys and log texts are read by index from the strings table. Several early returns depend
 * on the shared static MediaGalleryFragmentBase.mode.
 */
package com.dalmelin.gallerypicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ProfilePhotoUtils;
import com.dalmelin.R;
import com.dalmelin.RequestPermissionActivity;
import com.lanvedor.util.Log;

public class GalleryPickerLauncher extends FragmentActivity {
    /**
     * Six entries, filled by the static initializer: indices 0 to 3 are used as intent extra keys,
     * 4 is logged in onDestroy and 5 in onCreate.
     */
    private static final String[] strings;

    // Each entry is XOR-decoded with a 5-byte key, then passed through GB.StartApp
    static {
        // One entry is decoded per pass of the loop. state starts at -1, so the default branch
        // fills index 0, states 0 to 3 fill indices 1 to 4, and state 4 fills index 5 and ends the
        // loop; current and result always refer to the same array.
        String[] current = new String[6];
        String encoded = "";
        int state = -1;
        String[] result = current;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                // The key repeats every five characters, so position 7 uses 7 % 5 = 2 and is
                // combined with 116.
                switch (pos % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 97;
                        break;
                    default:
                        key = 91;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    current[index] = decoded;
                    encoded = "";
                    index = 2;
                    current = result;
                    state = 1;
                    continue;
                case 1:
                    current[index] = decoded;
                    encoded = "";
                    index = 3;
                    current = result;
                    state = 2;
                    continue;
                case 2:
                    current[index] = decoded;
                    encoded = "";
                    index = 4;
                    current = result;
                    state = 3;
                    continue;
                case 3:
                    current[index] = decoded;
                    index = 5;
                    current = result;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    current[index] = decoded;
                    // The static field is assigned only after the last slot is written, so it
                    // never holds a partly filled array.
                    strings = result;
                    break;
                default:
                    current[index] = decoded;
                    encoded = "";
                    index = 1;
                    current = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * With permission and mode 0, only the picker is started. Without permission, only the request
     * is shown. With permission and any other mode, the picker is started and the permission
     * request is shown as well.
     */
    private void openPicker() {
        if (App.hasStoragePermissions()) {
            Intent intent = new Intent(this, GalleryPicker.class);
            intent.putExtra(strings[1], 1);
            intent.putExtra(strings[3], 1);
            intent.putExtra(strings[2], false);
            // Under the key at index 0, the picker receives a file Uri built from
            // ProfilePhotoUtils.getCameraFile.
            intent.putExtra(strings[0], Uri.fromFile(ProfilePhotoUtils.getCameraFile()));
            // Request code 1 is the value onActivityResult matches to pass the picker's result
            // straight back.
            startActivityForResult(intent, 1);
            if (MediaGalleryFragmentBase.mode == 0) {
                return;
            }
        }
        RequestPermissionActivity.requestStoragePermission(this, R.string.permission_storage_need_write_access_request, R.string.permission_storage_need_write_access);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The mode is read once, so every branch below sees the same value.
        int mode = MediaGalleryFragmentBase.mode;
        switch (requestCode) {
            case 1:
                setResult(resultCode, data);
                finish();
                // When mode is not 0, this case has no break and falls into case 151, which leads
                // to the permission branch even though this activity is already finishing.
                if (mode == 0) {
                    return;
                }
            case 151:
                break;
            // Any request code other than 1 and 151 is left to the superclass.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
        // Permission request answered: open the picker again if it was granted
        if (resultCode == RESULT_OK) {
            openPicker();
            if (mode == 0) {
                return;
            }
        }
        finish();
        if (mode == 0) {
            return;
        }
        // This line is reached only when mode is not 0, after finish has already been called.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Log.i(strings[5]);
        super.onCreate(bundle);
        // The picker is launched only on fresh creation, so a launcher recreated from saved state
        // does not start a second picker.
        if (bundle == null) {
            openPicker();
        }
    }

    @Override
    public void onDestroy() {
        Log.i(strings[4]);
        super.onDestroy();
    }
}
