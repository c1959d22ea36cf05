/*
 * Handles the send click after a video is recorded. With a contact set, it sends the video file
 * directly through MediaUtils.sendFile with the caption; otherwise it opens the contact picker
 * with a file URI. If sending throws IOException, a check on the message picks between a disk
 * space notice and a share failed toast. The picker opens as a fallback only when the shared
 * CameraActivity.branchFlag was nonzero. Every path then notifies the media scanner and finishes
 * the activity, and keys, types and message fragments come from the static strings table.
 */
package com.dalmelin.camera;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.LifecycleListener;
import com.dalmelin.ContactPicker;
import com.dalmelin.R;
import com.lanvedor.util.DebouncedClickListener;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.IOException;

class SendFileClickListener extends DebouncedClickListener {
    
    final CameraActivity activity;

    SendFileClickListener(CameraActivity cameraActivity) {
        this.activity =  cameraActivity;
    }

    
    @Override
    public void onDebouncedClick(View v) {
        // Read once so the catch branch and the fallback decision agree.
        final int flag = CameraActivity.branchFlag;
        final String captionText = CameraActivity.getCaptionEntry(activity).getText().toString();
        // Starts as true so the no-contact case reaches the picker.
        boolean openPicker = true;
        if (CameraActivity.getContact(activity) != null) {
            try {
                MediaUtils.sendFile(activity, CameraActivity.getContact(activity).jid,
                    CameraActivity.getVideoFile(activity), (byte) 3, 0, false,
                    captionText);
                // Only a completed send suppresses the picker.
                openPicker = false;
            } catch (IOException e) {
                // A null message falls through to the generic share failed toast; a message
                // containing strings[1] gets the disk space notice, plus a toast when the flag is
                // set.
                if (e.getMessage() != null && e.getMessage().contains(strings[1])) {
                    App.notifySessionStatus((LifecycleListener) activity, activity.getString(R.string.error_no_disc_space));
                    if (flag != 0) {
                        App.showToastResId(activity.getBaseContext(), R.string.share_failed, 0);
                    }
                } else {
                    App.showToastResId(activity.getBaseContext(), R.string.share_failed, 0);
                }
                Log.e(strings[0] + e.toString());
                // With the control flag set, fall back to the contact picker
                openPicker = flag != 0;
            }
        }
        if (openPicker) {
            final Intent intent = new Intent(activity.getBaseContext(), ContactPicker.class);
            intent.setType(strings[5]);
            Uri fileUri = Uri.fromFile(CameraActivity.getVideoFile(activity));
            // The caption goes into the URI query only when it is not empty, while the direct send
            // always passes it.
            if (!TextUtils.isEmpty(captionText)) {
                fileUri = fileUri.buildUpon().appendQueryParameter(strings[2], captionText).build();
            }
            intent.putExtra(strings[4], fileUri);
            intent.putExtra(strings[3], true);
            activity.startActivity(intent);
        }
        // This runs on every path, so the activity finishes even after a failed send that has no
        // fallback.
        MediaUtils.notifyMediaScanner(activity, Uri.fromFile(CameraActivity.getVideoFile(activity)));
        activity.finish();
    }

    /**
     * Table of six values that the static block below fills.
     */
    private static final String[] strings;

    static {
        // Six passes with state from -1 through 4 fill slots 0 to 5 in order; characters are XORed
        // with a key repeating every five indexes, and each result goes through GB.StartApp.
        String[] decryptedStrings = new String[6];
        String caption = "";
        int state = -1;

        while(true) {
        char[] charCaption = caption.toCharArray();
        int captionLength = charCaption.length;

        for (int i = 0; captionLength > i; ++i) {
            char currentChar = charCaption[i];
            char caseVar;

            switch (i % 5) {
                case 0: {
                    caseVar = 60;
                    break;
                }
                case 1: {
                    caseVar = 67;
                    break;
                }
                case 2: {
                    caseVar = 75;
                    break;
                }
                case 3: {
                    caseVar = 50;
                    break;
                }
                default: {
                    caseVar = 67;
                }
            }
            charCaption[i] = (char) (currentChar ^ caseVar);
        }

        String decrypted = GB.StartApp(new String(charCaption).intern());

        if (state == 0) {
            decryptedStrings[1] = decrypted;
            caption = "";
            state = 1;
        } else if (state == 1) {
            decryptedStrings[2] = decrypted;
            caption = "";
            state = 2;
        } else if (state == 2) {
            decryptedStrings[3] = decrypted;
            caption = "";
            state = 3;
        } else if (state == 3) {
            decryptedStrings[4] = decrypted;
            caption = "";
            state = 4;
        } else if (state == 4) {
            decryptedStrings[5] = decrypted;
            strings = decryptedStrings;
            break;
        } else {
            decryptedStrings[0] = decrypted;
            caption = "";
            state = 0;
        }
    }
    }
}
