/*
 * Handles the confirm click after a photo is taken. It hides the ok and cancel buttons and builds
 * a media URI that carries the caption, the rotation and a marker copied from the source URI. It
 * then queues a MediaImportTask for the chosen contact, opens the contact picker, or does both.
 * The choice depends on whether a contact is set and on the shared static
 * CameraActivity.branchFlag, which is read once at the start and raised afterwards when
 * WAAppCompatActivity.visibleFlag is true. Query keys and the intent type come from the strings
 * table that the static initializer fills.
 */
package com.dalmelin.camera;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ContactPicker;
import com.dalmelin.EmojiUtils;
import com.dalmelin.R;
import com.dalmelin.WAAppCompatActivity;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.DebouncedClickListener;
import com.lanvedor.util.MediaUtils;

class SendCaptionClickListener extends DebouncedClickListener {
    final CameraActivity activity;
    final Uri uri;

    SendCaptionClickListener(CameraActivity cameraActivity, Uri imageUri) {
        this.activity = cameraActivity;
        this.uri = imageUri;
    }
    
    @Override
    public void onDebouncedClick(final View v) {
        // Snapshot the shared flag so every branch in this click sees one value, even though the
        // flag may be incremented at the end.
        final int flag = CameraActivity.branchFlag;
        activity.findViewById(R.id.ok).setVisibility(View.GONE);
        activity.findViewById(R.id.cancel).setVisibility(View.GONE);
        // The caption goes through EmojiUtils.toSupplementaryString first; an empty caption leaves
        // the URI without a caption parameter.
        final String captionText = EmojiUtils.toSupplementaryString(CameraActivity.getCaptionEntry(activity).getText()
                .toString());
        // When a crop rectangle exists, the output file from App.getMediaFile is sent instead of
        // the original URI; without one, the original URI is used.
        Uri.Builder UriWithCap = (CameraActivity.getCropRect(activity) == null ? this.uri : Uri.fromFile(App.getMediaFile(
                strings[6]))).buildUpon();
        // With a caption, the entry is disabled but stays visible unless the flag is nonzero;
        // without a caption, it is hidden.
        if (!TextUtils.isEmpty(captionText)) {
            UriWithCap.appendQueryParameter(strings[4], captionText);
            CameraActivity.getCaptionEntry(activity).setEnabled(false);
            if (flag != 0) {
                activity.findViewById(R.id.caption_entry).setVisibility(View.GONE);
            }
        } else {
            activity.findViewById(R.id.caption_entry).setVisibility(View.GONE);
        }
        // Rotation is appended only when it is nonzero, so 90 adds the value "90" and 0 adds
        // nothing.
        if (CameraActivity.getPhotoRotation(activity) != 0) {
            UriWithCap.appendQueryParameter(strings[0], Integer.toString(CameraActivity.getPhotoRotation(activity)));
        }

        // If the source URI carries the marker parameter, an empty-valued parameter is added under
        // a different key.
        if (this.uri.getQueryParameter(strings[1]) != null) {
            UriWithCap.appendQueryParameter(strings[5], "");
        }
        final Uri newUri = UriWithCap.build();

        // With a contact, show the save progress and import in the background; MediaImportTask
        // receives this listener and the finished URI.
        final boolean hasContact = CameraActivity.getContact(activity) != null;
        if (hasContact) {
            activity.findViewById(R.id.save_progress).setVisibility(View.VISIBLE);
            AsyncExecutors.executeTask(new MediaImportTask(this, newUri), new Void[0]);
        }
        // Without a contact, or with the control flag set, hand the media to the contact picker
        if (!hasContact || flag != 0) {
            final Intent intent = new Intent(activity.getBaseContext(), ContactPicker.class);
            intent.setType(strings[2]);
            intent.putExtra(strings[7], newUri);
            intent.putExtra(strings[3], true);
            activity.startActivity(intent);
            activity.finish();
        }
        // The scanner is notified for the original URI, not the rebuilt one.
        MediaUtils.notifyMediaScanner(activity, this.uri);
        // The flag is raised from its snapshot, so 0 becomes 1, and later clicks with a contact
        // then also open the picker.
        if (WAAppCompatActivity.visibleFlag) {
            CameraActivity.branchFlag = flag + 1;
        }
    }

    /**
     * Table of eight values that the static block fills once and the click handler indexes.
     */
    private static final String[] strings;

    static {
        // Eight passes run with state starting at -1; each pass stores one value in the next slot
        // from 0 to 7, and the table is assigned and the loop ends after slot 7.
        String[] decryptedStrings = new String[8];
        String caption = "";
        int state = -1;

        while(true) {
        char[] charCaption = caption.toCharArray();
        int captionLength = charCaption.length;

        for (int i = 0; captionLength > i; ++i) {
            char currentChar = charCaption[i];
            char caseVar;

            // Each character is XORed with a key picked by its index modulo 5, so the five key
            // values repeat every five characters.
            switch (i % 5) {
                case 0: {
                    caseVar = 127;
                    break;
                }
                case 1: {
                    caseVar = 20;
                    break;
                }
                case 2: {
                    caseVar = 124;
                    break;
                }
                case 3: {
                    caseVar = 25;
                    break;
                }
                default: {
                    caseVar = 96;
                }
            }
            charCaption[i] = (char) (currentChar ^ caseVar);
        }

        // The XORed text is interned and passed through GB.StartApp, and that result is what gets
        // stored.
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
            caption = "";
            state = 5;
        } else if (state == 5) {
            decryptedStrings[6] = decrypted;
            caption = "";
            state = 6;
        } else if (state == 6) {
            decryptedStrings[7] = decrypted;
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
