/*
 * Handles capture events for CameraActivity. When the shutter fires, it turns on the shutter
 * overlay. When image bytes arrive, it shows the save progress view and hands the bytes to a
 * SaveMediaTask on a background executor. The two strings used by saveImage come from a table
 * built in the static initializer.
 */
package com.dalmelin.camera;

import android.view.View;
import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;

class PhotoSaveCallback
implements CaptureCallback {
    final CameraActivity activity;
    private static final String[] strings;

    // Decodes the string table when the class is loaded.
    static {
        String[] table = new String[2];
        String encoded = "";
        int step = -1;
        String[] result = table;
        int index = 0;
        // There are two passes: step -1 fills slot 0, and step 0 fills slot 1 and then publishes
        // the array.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // The key depends on character position mod 5. Each decoded value goes through
                // GB.StartApp before it is stored.
                switch (pos % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 12;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step) {
                case 0:
                    table[index] = decoded;
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    index = 1;
                    table = result;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    PhotoSaveCallback(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public void enableShutter() {
        CameraActivity.getShutterOverlay(this.activity).setOn();
    }

    @Override
    public void saveImage(byte[] data, boolean orientationFlag) {
        Log.i(strings[0]);
        // The progress view is made visible on the calling thread before the background task
        // begins.
        this.activity.findViewById(R.id.save_progress).setVisibility(View.VISIBLE);
        // MediaUtils.getUniqueFile picks the target file up front, so the task receives a file
        // that has already been chosen.
        File file = MediaUtils.getUniqueFile(this.activity, strings[1], (byte) 1, 0, false);
        // SaveMediaTask receives this callback, the file, the bytes and the orientation flag. An
        // empty Void array is passed as its execution arguments.
        AsyncExecutors.executeTask(new SaveMediaTask(this, file, data, orientationFlag), new Void[0]);
    }
}
