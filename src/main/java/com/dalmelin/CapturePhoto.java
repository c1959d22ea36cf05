/*
 * Gets camera and storage permission, launches a camera capture intent that saves to the profile
 * photo camera file, and returns that intent's result to its own caller. onCreate launches only on
 * first creation. Request code 30 is the permission round: RESULT_OK retries the launch, and
 * anything else finishes. Request code 1 is the capture: its result and data are forwarded and the
 * activity finishes.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class CapturePhoto extends FragmentActivity {

    private static final String[] lookupStrings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    // Unmasks a stored string and passes it through GB.StartApp.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    private void launchCamera() {
        // The capture starts only when the permission helper returns true; its request code 30 is
        // handled in onActivityResult.
        if (RequestPermissionActivity.requestCameraAndStoragePermissions(this, 30)) {
            Uri uri = Uri.fromFile(ProfilePhotoUtils.getCameraFile());
            // The output file Uri is passed under a masked extra key, and request code 1 forwards
            // the result.
            this.startActivityForResult(new Intent(lookupStrings[1]).putExtra(lookupStrings[0], uri), 1);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final boolean cond = DialogToastActivity.debugMode;
        switch(requestCode) {
            case 1:
                // Passes the camera's result code and data back unchanged before finishing.
                this.setResult(resultCode, data);
                this.finish();
                if (cond) break;
                return;
            case 30:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }

        // Permission granted (-1) retries the launch; any other result finishes without a photo.
        if(resultCode == -1) {
            this.launchCamera();
            if (!cond) return;
        }

        this.finish();
        if (!cond) return;
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i(lookupStrings[2]);
        super.onCreate(savedInstanceState);
        // Skipped on recreation so a second camera intent is not started when the activity is
        // rebuilt from saved state.
        if(savedInstanceState == null) {
            this.launchCamera();
        }
    }

    public void onDestroy() {
        Log.i(lookupStrings[3]);
        super.onDestroy();
    }

}
