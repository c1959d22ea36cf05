/*
 * Runnable that ends a conversation export by handing the exported files to another app through a
 * multi-file send intent. It first hides the progress indicator on the chat screen's callback. If
 * a file list was given, it turns the files into URIs, builds the subject and body from string
 * resources using the owner's display name, and starts a filtered chooser. A null file list leads
 * to an error message instead. The intent action, type, extra keys and FileProvider authority all
 * come from the strings table that the static block fills.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.gb.atnfas.GB;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class ConversationEmailTask implements Runnable {
    private static final String[] strings;
    /**
     * Exported files; null means the export produced nothing, which run reports as a failure.
     */
    final ArrayList files;
    final ChatScreen holder;

    ConversationEmailTask(ChatScreen osManager, ArrayList arrayList) {

        this.holder = osManager;
        this.files = arrayList;
    }

    public void run() {
        boolean debug = DialogToastActivity.debugMode;
        this.holder.callback.hideProgress();

        if (this.files != null) {
            // The subject text has matches of the pattern strings[7] removed and strings[6]
            // appended; the result goes into the body resource, while the subject extra uses the
            // unmodified resource text.
            String subjectText = App.getApplication().getString(R.string.email_conversation_subject, this.holder.owner.getDisplayName(this.holder.activity))
                    .replaceAll(strings[7], "") + strings[6];
            ArrayList uris = new ArrayList(this.files.size());
            Iterator iterator = this.files.iterator();
            do {
                if (!iterator.hasNext()) break;
                File file = (File) iterator.next();
                // Below API 23 a plain file URI is used; from API 23 on, a content URI from
                // FileProvider with authority strings[0].
                uris.add(
                        Build.VERSION.SDK_INT < 23 ? Uri.fromFile(file)
                                : FileProvider.getUriForFile(this.holder.activity, strings[0], file));
            } while (!debug);
            Intent intent = new Intent(strings[5])
                    .setType(strings[4])
                    .putExtra(strings[1],
                            App.getApplication().getString(R.string.email_conversation_subject,
                                    this.holder.owner.getDisplayName(this.holder.activity)))
                    .putExtra(strings[2],
                            App.getApplication().getString(R.string.email_conversation_body, subjectText))
                    .putParcelableArrayListExtra(strings[3], uris);
            // Grants the receiving app read access to the content URIs; setFlags replaces any
            // flags already on the intent.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            FeedbackReport.startActivityFiltered(intent, this.holder.activity, this.holder.callback,
                    this.holder.activity.getString(R.string.send_conversation_via));
            if (!debug) return;
        }

        // Reached when files is null, after the progress indicator has already been hidden.
        this.holder.callback.showError(R.string.email_conversation_failed);
    }

    static {
        // Fills eight slots. Each pass XORs the characters of a literal with a key picked by index
        // mod 5, runs the result through GB.StartApp, stores it at slot n and moves n on; slot 7
        // publishes the array and leaves the loop.
        String[] stringArray = new String[8];
        String s = "";
        String[] strArray = stringArray;
        int n = 0;

        outer:
        while (true) {
            char[] cArray = s.toCharArray();
            int n2 = cArray.length;
            int n3 = 0;
            while (n2 > n3) {
                int k;
                char c = cArray[n3];
                switch (n3 % 5) {
                    case 0: {
                        k = '\u0017';
                        break;
                    }
                    case 1: {
                        k = '\u001e';
                        break;
                    }
                    case 2: {
                        k = 'p';
                        break;
                    }
                    case 3: {
                        k = 'o';
                        break;
                    }
                    default: {
                        k = '~';
                    }
                }
                cArray[n3] = (char)(k ^ c);
                ++n3;
            }
            String newString = GB.StartApp(new String(cArray).intern());
            switch (n) {
                case 0: {
                    stringArray[n] = newString;
                    n = 1;
                    strArray = stringArray;
                    s = "";
                    continue outer;
                }
                case 1: {
                    stringArray[n] = newString;
                    n = 2;
                    strArray = stringArray;
                    s = "";
                    continue outer;
                }
                case 2: {
                    stringArray[n] = newString;
                    n = 3;
                    strArray = stringArray;
                    s = "";
                    continue outer;
                }
                case 3: {
                    stringArray[n] = newString;
                    n = 4;
                    strArray = stringArray;
                    s = "";
                    continue outer;
                }
                case 4: {
                    stringArray[n] = newString;
                    n = 5;
                    strArray = stringArray;
                    s = "";
                    continue outer;
                }
                case 5: {
                    stringArray[n] = newString;
                    n = 6;
                    strArray = stringArray;
                    s = "";
                    continue outer;
                }
                case 6: {
                    stringArray[n] = newString;
                    n = 7;
                    strArray = stringArray;
                    s = "";
                    continue outer;
                }
                case 7: {
                    stringArray[n] = newString;
                    strings = strArray;
                    break;
                }
                // Not reached, since n only takes the values 0 to 7.
                default: {
                    stringArray[n] = newString;
                    n = 1;
                    strArray = stringArray;
                    s = "";
                    continue outer;
                }
            }
            break;
        }
    }
}
