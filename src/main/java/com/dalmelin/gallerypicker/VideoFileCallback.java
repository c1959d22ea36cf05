/*
 * Takes a video file picked in MediaPickerFragment and decides what the host activity does with
 * it. With mode 0, a file VideoTranscoder accepts opens VideoPreviewActivity for result with the
 * file path and the fragment's chat jid. Otherwise a file over ConfigStore.blockSize megabytes
 * shows a too-large message. Otherwise the path is returned with RESULT_OK and the activity
 * finishes. The three extra keys come from the strings table built at class load.
 */
package com.dalmelin.gallerypicker;

import android.app.Activity;
import android.content.Intent;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.ConfigStore;
import com.dalmelin.R;
import com.dalmelin.VideoPreviewActivity;
import com.dalmelin.VideoTranscoder;
import com.lanvedor.util.FileCallback;

import java.io.File;

class VideoFileCallback implements FileCallback {
    private static final String[] strings;
    final DialogToastActivity activity;
    final MediaPickerFragment fragment;

    VideoFileCallback(final MediaPickerFragment fragmentToUse, final DialogToastActivity dialogToastActivity) {
        this.fragment = fragmentToUse;
        this.activity = dialogToastActivity;
    }

    @Override
    public void onFile(File file) {
        int mode = MediaGalleryFragmentBase.mode;
        if (VideoTranscoder.isTranscodable(file)) {
            Intent intent = new Intent(this.activity, VideoPreviewActivity.class);
            intent.putExtra(VideoFileCallback.strings[1], file.getAbsolutePath());
            intent.putExtra(VideoFileCallback.strings[0], MediaPickerFragment.getChatJid(this.fragment));
            // It is started from the fragment's activity with request code 2, so the result
            // arrives in that activity's onActivityResult.
            this.fragment.getActivity().startActivityForResult(intent, 2);

            if (mode == 0) {
                return;
            }

        }
        // blockSize counts megabytes: 16 gives 16 × 1048576 = 16,777,216 bytes. The long literal
        // makes the product a long, so it does not overflow int.
        if (file.length() > ConfigStore.blockSize * 1048576L) {
            this.activity.onLegacyEvent(this.fragment.getString(R.string.file_too_large, ConfigStore.blockSize));

            if (mode == 0) {
                return;
            }

        }

        Intent intent2 = new Intent();
        intent2.putExtra(VideoFileCallback.strings[2], file.getAbsolutePath());
        this.activity.setResult(Activity.RESULT_OK, intent2);
        this.activity.finish();
    }

    static {
        // Fills the table in the order 0, 1, 2: n starts at -1 (default branch, slot 0), then is 0
        // (slot 1), then 1 (slot 2), which publishes the array and leaves the loop. Each literal
        // is XORed with a key cycling over five values and passed through GB.StartApp.
        String[] values = new String[3];
        int n = -1;
        int index = 0;
        String raw = "";
        while (true) {
            char[] chars = raw.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; ++i) {
                char c = chars[i];
                char decoded = (char) (c ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 45 : 29) : 71) : 73) : 106));
                chars[i] = decoded;
            }
            String value = GB.StartApp(new String(chars).intern());
            switch (n) {
                case 0:
                    values[index] = value;
                    index = 2;
                    raw = "";
                    n = 1;
                    continue;
                case 1:
                    values[index] = value;
                    strings = values;
                    break;
                default:
                    values[index] = value;
                    raw = "";
                    index = 1;
                    n = 0;
                    continue;
            }
            break;
        }
    }
}
