/*
 * Launches the CropImage screen for a picked image URI and passes output, format, crop and
 * rotation settings from the CameraActivity as intent extras. Extra keys come from a string table
 * that a static initializer fills once at class load, one slot per pass of its loop. The result
 * returns to the activity's onActivityResult with request code 1.
 */
package com.dalmelin.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ConfigStore;
import com.dalmelin.wallpaper.CropImage;
import com.lanvedor.util.DebouncedClickListener;

class CropImageClickListener
extends DebouncedClickListener {
    final CameraActivity activity;
    final Uri uri;
    /**
     * Holds the eleven values that onDebouncedClick reads. The array is assigned only after slot
     * 10 has been filled.
     */
    private static final String[] strings;

    // Decodes the string table when the class is loaded.
    static {
        String[] table = new String[11];
        String encoded = "";
        int step = -1;
        String[] result = table;
        int index = 0;
        // Each pass decodes one entry and stores it in the current slot. step then selects the
        // next slot, running from -1 (slot 0) through 9 (slot 10).
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // The key repeats with a period of five characters, so character 7 uses the same
                // key as character 2.
                switch (pos % 5) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 114;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            // Each entry is interned and passed through GB.StartApp, and the returned value is
            // what gets stored.
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    table[index] = decoded;
                    encoded = "";
                    index = 2;
                    table = result;
                    step = 1;
                    continue;
                case 1:
                    table[index] = decoded;
                    encoded = "";
                    index = 3;
                    table = result;
                    step = 2;
                    continue;
                case 2:
                    table[index] = decoded;
                    encoded = "";
                    index = 4;
                    table = result;
                    step = 3;
                    continue;
                case 3:
                    table[index] = decoded;
                    index = 5;
                    table = result;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    table[index] = decoded;
                    index = 6;
                    encoded = "";
                    step = 5;
                    table = result;
                    continue;
                case 5:
                    table[index] = decoded;
                    index = 7;
                    encoded = "";
                    step = 6;
                    table = result;
                    continue;
                case 6:
                    table[index] = decoded;
                    index = 8;
                    encoded = "";
                    step = 7;
                    table = result;
                    continue;
                case 7:
                    table[index] = decoded;
                    index = 9;
                    encoded = "";
                    step = 8;
                    table = result;
                    continue;
                case 8:
                    table[index] = decoded;
                    index = 10;
                    encoded = "";
                    step = 9;
                    table = result;
                    continue;
                case 9:
                    table[index] = decoded;
                    // Publishing the array here ends the loop through the break that follows the
                    // switch.
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    encoded = "";
                    index = 1;
                    table = result;
                    step = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public void onDebouncedClick(View view) {
        Intent intent = new Intent(this.activity, CropImage.class);
        intent.putExtra(strings[6], false);
        intent.putExtra(strings[7], false);
        intent.putExtra(strings[8], false);
        intent.putExtra(strings[9], ConfigStore.maxBitrate);
        // Output goes to a file from App.getMediaFile, and the JPEG enum name is sent as the
        // compress format.
        intent.putExtra(strings[1], Uri.fromFile(App.getMediaFile(strings[2])));
        intent.putExtra(strings[4], Bitmap.CompressFormat.JPEG.toString());
        intent.setData(this.uri);
        // Crop rect and rotation are added only when set. A rotation of 0 is left out, so the crop
        // screen gets no rotation extra at all rather than 0.
        if (CameraActivity.getCropRect(this.activity) != null) {
            intent.putExtra(strings[5], CameraActivity.getCropRect(this.activity));
        }
        if (CameraActivity.getPhotoRotation(this.activity) != 0) {
            intent.putExtra(strings[0], CameraActivity.getPhotoRotation(this.activity));
        }
        // If the source URI carries the query parameter named by strings[3], a boolean true extra
        // is added.
        if (this.uri.getQueryParameter(strings[3]) != null) {
            intent.putExtra(strings[10], true);
        }
        // Request code 1 identifies this crop in the activity's result handling.
        this.activity.startActivityForResult(intent, 1);
    }

    CropImageClickListener(CameraActivity cameraActivity, Uri uri) {
        this.activity = cameraActivity;
        this.uri = uri;
    }
}
