/*
 * Starts video recording on a long press when the permission check passes or a capture is already
 * flagged. Otherwise it opens RequestPermissionActivity with microphone icon and texts. Intent
 * keys and other values come from a six-slot table built once at class load.
 */
package com.dalmelin.camera;

import android.content.Intent;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.RequestPermissionActivity;

class VideoLongClickListener
implements View.OnLongClickListener {
    final CameraActivity activity;
    /**
     * Holds the six values read by onLongClick. The array is assigned only after the last slot has
     * been filled.
     */
    private static final String[] strings;

    // Decodes the string table when the class is loaded.
    static {
        String[] table = new String[6];
        String encoded = "";
        int step = -1;
        String[] result = table;
        int index = 0;
        // Step -1 fills slot 0, then steps 0 to 4 fill slots 1 to 5, and step 4 publishes the
        // array.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // The key cycles with position mod 5, and each decoded text then passes through
                // GB.StartApp.
                switch (pos % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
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
    public boolean onLongClick(View view) {
        // Recording starts directly when the activity is already flagged as capturing or when the
        // check on strings[0] returns 0.
        if (CameraActivity.isCapturing(this.activity) || App.permissionChecker.getVersion(strings[0]) == 0) {
            CameraActivity.getShutterButton(this.activity).setImageResource(R.drawable.btn_shutter_video_pressed);
            CameraActivity.startCapture(this.activity);
            // With branchFlag 0 the recording path ends here. Otherwise the permission screen is
            // opened as well.
            if (CameraActivity.branchFlag == 0) return true;
        }
        // Setting the flag here makes isCapturing return true on the next long press.
        CameraActivity.setCapturing(this.activity, true);
        // The permission array holds a single entry, and the drawable and two string resource ids
        // are passed as int extras.
        this.activity.startActivity(new Intent(this.activity, RequestPermissionActivity.class).putExtra(strings[2], R.drawable.permission_mic).putExtra(strings[3], R.string.permission_mic_access_on_video_recording_request).putExtra(strings[5], R.string.permission_mic_access_on_video_recording).putExtra(strings[4], new String[]{strings[1]}));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    VideoLongClickListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }
}
