/*
 * Receives a chosen audio file through the FileCallback hook and sends it either to the
 * RecordAudio screen or straight into the conversation's send path. The RecordAudio route is tried
 * only when the device manufacturer matches a decoded entry in strings and the handler was built
 * as recordable. On that route a format check decides between launching RecordAudio and showing an
 * unsupported-format toast. Otherwise the file goes to MediaUtils.checkAndSend, and an IOException
 * there becomes a share-failed toast plus a logged exception.
 */
package com.dalmelin;

import android.content.Intent;
import android.os.Build;

import com.gb.atnfas.GB;
import com.lanvedor.util.FileCallback;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.IOException;

class AudioShareHandler implements FileCallback {
    /**
     * Five decoded values filled once by the static block: slot 2 is compared with the
     * manufacturer, and slots 0, 1, 3 and 4 are the keys of the extras put on the RecordAudio
     * intent.
     */
    private static final String[] strings;
    final Conversation conversation;
    final boolean recordable;

    static {
        // Each pass XORs every char of s2 with a key picked by its position mod 5 (position 0 uses
        // 107, position 6 uses 76), runs the result through GB.StartApp and stores it at s[index];
        // the state i then moves to the next slot, visiting 0, 1, 2, 3 and 4 before breaking out.
        String[] s = new String[5];
        String s2 = "";
        int i = -1;
        int index = 0;
        decode:
        while (true) {
            char[] c_arr = s2.toCharArray();
            int c_arr_length = c_arr.length;
            int i2;
            for (int i3 = 0; c_arr_length > i3; i3++) {
                char c = c_arr[i3];
                switch (i3 % 5) {
                    case 0:
                        i2 = 107;
                        break;
                    case 1:
                        i2 = 76;
                        break;
                    case 2:
                        i2 = 100;
                        break;
                    case 3:
                        i2 = 97;
                        break;
                    default:
                        i2 = 71;
                        break;
                }
                c_arr[i3] = (char) (i2 ^ c);
            }
            String s3 = GB.StartApp(new String(c_arr).intern());
            switch (i) {
                case 0:
                    s[index] = s3;
                    s2 = "";
                    index = 2;
                    i = 1;
                    continue;
                case 1:
                    s[index] = s3;
                    s2 = "";
                    index = 3;
                    i = 2;
                    continue;
                case 2:
                    s[index] = s3;
                    index = 4;
                    s2 = "";
                    i = 3;
                    continue;
                case 3:
                    s[index] = s3;
                    break decode;
                default:
                    s[index] = s3;
                    s2 = "";
                    index = 1;
                    i = 0;
                    continue;
            }
        }
        strings = s;
    }

    AudioShareHandler(Conversation conversation2, boolean recordable) {
        this.conversation = conversation2;
        this.recordable = recordable;
    }

    @Override
    public void onFile(File file) {
        boolean debug = DialogToastActivity.debugMode;
        // Spaces are replaced with underscores before the case-insensitive compare, so a
        // manufacturer name containing spaces is compared in its underscored form.
        if (Build.MANUFACTURER.replace(' ', '_').equalsIgnoreCase(strings[2]) && this.recordable) {
            try {
                // The format is inspected only when MediaUtils reports that this contact and media
                // type (byte 2) require a check; otherwise the file is accepted as it is.
                if (!MediaUtils.requiresFormatCheck(this.conversation.contact.jid, (byte) 2, file)
                        || MediaUtils.isSupportedFormat((byte) 2, file)) {
                    Intent intent = new Intent(this.conversation, RecordAudio.class);
                    intent.putExtra(strings[4], true);
                    intent.putExtra(strings[3], true);
                    intent.putExtra(strings[0], this.conversation.contact.jid);
                    intent.putExtra(strings[1], file.getAbsolutePath());
                    this.conversation.startActivity(intent);
                    if (!debug) {
                        return;
                    }
                }
                App.showToastResId(App.getApplication(), R.string.share_file_format_unsupport, 0);
                if (!debug) {
                    return;
                }
            } catch (IOException e) {
                // Rethrown unchecked so the callback signature stays free of checked exceptions
                throw sneakyThrow(e);
            }
        }
        try {
            // The Conversation activity is passed as both of the first two arguments, and
            // recordable is forwarded unchanged.
            MediaUtils.checkAndSend(this.conversation, this.conversation, this.conversation.contact.jid, file, (byte) 2, 0, this.recordable, null);
        } catch (IOException e2) {
            App.showToastResId(this.conversation.getBaseContext(), R.string.share_failed, 0);
            Log.logException(e2);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
