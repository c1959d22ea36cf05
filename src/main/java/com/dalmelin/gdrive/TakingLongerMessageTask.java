/*
 * Shows the taking-longer-than-expected string resource in the backups lookup view. The resource
 * is parsed as HTML, and each URLSpan whose URL equals messages[0] is replaced by a
 * ContactSupportSpan built from this task over the same text range. LinkMovementMethod is then
 * installed so the view passes taps to the clickable spans. Both log lines and the matched URL
 * come from messages, filled once at class load.
 */
package com.dalmelin.gdrive;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.Log;

class TakingLongerMessageTask implements Runnable {
    private static final String[] messages;

    static {
        // Fills messages slots 0, 1 and 2 in order. Stage -1 takes the default branch to index 1
        // with stage 0, and stage 0 moves to index 2 with stage 1. Stage 1 then breaks out.
        String[] decoded = new String[3];
        String encoded = "";
        int stage = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 40;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String value = GB.StartApp(new String(chars).intern());
            decoded[index] = value;
            switch (stage) {
                case 0:
                    index = 2;
                    encoded = "";
                    stage = 1;
                    continue;
                case 1:
                    break;
                default:
                    index = 1;
                    encoded = "";
                    stage = 0;
                    continue;
            }
            break;
        }
        messages = decoded;
    }

    final ElapsedTimeTask fragment;

    TakingLongerMessageTask(ElapsedTimeTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Read once before the loop; when true, the loop stops after the first span whether or not
        // it matched.
        boolean flag = GoogleDriveService.flowFlag;
        Log.i(messages[1]);
        Spanned spanned = Html.fromHtml(this.fragment.activity.getString(R.string.gdrive_message_taking_longer_than_expected));
        // Copies the parsed text into a mutable builder so spans can be removed and added.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // Collects the URLSpans over the whole text, from 0 to the builder's length.
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        if (spans != null) {
            int length = spans.length;

            for (int i = 0; length > i; ++i) {
                URLSpan span = spans[i];
                if (messages[0].equals(span.getURL())) {
                    Log.i(messages[2]);
                    // Start, end and flags must be read before removeSpan, since a detached span
                    // reports -1 for its position.
                    int spanStart = builder.getSpanStart(span);
                    int spanEnd = builder.getSpanEnd(span);
                    int spanFlags = builder.getSpanFlags(span);
                    builder.removeSpan(span);
                    // The new span takes the old range and flags, so the visible link text and its
                    // span behavior stay the same.
                    builder.setSpan(new ContactSupportSpan(this), spanStart, spanEnd, spanFlags);
                }

                if (flag) {
                    break;
                }
            }
        }

        TextView view = (TextView) this.fragment.activity.findViewById(R.id.gdrive_lookup_for_backups_view);
        view.setText(builder);
        // Without a LinkMovementMethod, the TextView does not pass taps to clickable spans.
        MovementMethod movementMethod = LinkMovementMethod.getInstance();
        view.setMovementMethod(movementMethod);
    }
}
