/*
 * Copies a shared file off the main thread with AsyncTask and reports the outcome on the main
 * thread. copyFile returns either the copy result or the caught exception, so onPostExecute
 * branches on the object's type: a header error, an IOException treated as out-of-disk or as a
 * generic failure, or a MediaAttachment that is sent.
 */
package com.lanvedor.util;

import android.net.Uri;
import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.LifecycleListener;
import com.dalmelin.R;
import com.dalmelin.protocol.MediaAttachment;

import java.io.IOException;

final class ShareFileTask extends AsyncTask {
    private static final String[] messages;
    final String fileName;
    final String mimeType;
    final LifecycleListener progressDialog;
    final Uri uri;

    static {
        // messages[0] is looked for in an IOException message to spot a full disk; messages[1]
        // prefixes the logged error. Each character is XORed with the cycle 110, 38, 101, 112, 99.
        String[] decoded = new String[2];
        String[] encoded = {"", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int k;
                switch (i % 5) {
                    case 0:
                        k = 110;
                        break;
                    case 1:
                        k = 38;
                        break;
                    case 2:
                        k = 101;
                        break;
                    case 3:
                        k = 112;
                        break;
                    default:
                        k = 99;
                        break;
                }
                chars[i] = (char) (k ^ c);
            }
            decoded[n] = GB.StartApp(new String(chars).intern());
        }
        messages = decoded;
    }

    ShareFileTask(String mimeType, Uri uri, String fileName, LifecycleListener progressDialog) {
        this.mimeType = mimeType;
        this.uri = uri;
        this.fileName = fileName;
        this.progressDialog = progressDialog;
    }

    /**
     * Any exception is returned rather than thrown, so the failure reaches onPostExecute as the
     * result value.
     */
    protected Object copyFile(Void[] params) {
        try {
            return FileShareHelper.copyToFile(this.mimeType, this.uri, this.fileName);
        } catch (Exception e) {
            return e;
        }
    }

    protected void onPostExecute(Object object) {
        int forceConsole = Log.forceConsole;
        // The progress listener is reset before any branch, so it is cleared whatever the outcome.
        this.progressDialog.onReset();
        if (object instanceof InvalidHeaderException) {
            App.notifySessionStatus(this.progressDialog, App.getApplication().getString(R.string.error_file_is_not_a_document));
            // In normal mode this returns, so the IOException and attachment branches do not also
            // run.
            if (forceConsole == 0) {
                return;
            }
        }
        if (object instanceof IOException) {
            IOException exception = (IOException) object;
            Log.e(new StringBuilder(String.valueOf(messages[1])).append(exception.toString()).toString());
            // getMessage is null-checked first because contains cannot take a null receiver.
            if (exception.getMessage() != null && exception.getMessage().contains(messages[0])) {
                App.notifySessionStatus(this.progressDialog, App.getApplication().getString(R.string.error_no_disc_space));
                if (forceConsole != 0) {
                    App.showToastResId(App.getApplication(), R.string.share_failed, 0);
                }
            } else {
                App.showToastResId(App.getApplication(), R.string.share_failed, 0);
            }
            if (forceConsole == 0) {
                return;
            }
        }
        // Any other result, including other exception types, gets no feedback beyond the reset.
        if (object instanceof MediaAttachment) {
            App.sendMediaMessage((MediaAttachment) object);
        }
    }

    protected Object doInBackground(Object[] params) {
        return copyFile((Void[]) params);
    }
}
