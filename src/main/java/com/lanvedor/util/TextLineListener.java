/*
 * Runs on each global layout of a view to record how one TextView's text fits its width. It
 * derives a long key from the view's size, hashCode and drawing time, and may save a
 * TruncationSnapshots snapshot under that key. If TruncationSnapshots holds an index for the key,
 * it measures the last laid-out line against the width inside the compound paddings. When the view
 * is visible, has text and a log writer exists, it appends a JSONArray row describing the fit to
 * TruncationSnapshots' entries. Log.forceConsole is read once per call and changes which branches
 * run.
 */
package com.lanvedor.util;

import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.gb.atnfas.GB;

import org.json.JSONArray;

class TextLineListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String[] strings;
    /**
     * The owner's owner supplies the Activity passed to saveSnapshot.
     */
    final TextLayoutWatcher owner;
    final View view;
    final TextView textView;

    TextLineListener(TextLayoutWatcher owner, View view, TextView textView) {
        this.owner = owner;
        this.view = view;
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        int forceConsole = Log.forceConsole;
        // Example: height 100, width 200, hashCode 5 and drawing time 1000 give 20000 + 1005 =
        // 21005. A new drawing time gives the same view a different key.
        long hash = this.view.getHeight() * this.view.getWidth() + (this.view.hashCode() + this.view.getDrawingTime());
        snapshot:
        {
            // With snapshots enabled, saving happens only when forceConsole is nonzero; with them
            // disabled, saving always happens.
            if (TruncationSnapshots.enabled) {
                Log.i(TextLineListener.strings[1]);
                if (forceConsole == 0) {
                    break snapshot;
                }
            }
            Log.i(TextLineListener.strings[0] + hash);
            TruncationSnapshots.saveSnapshot(this.textView, hash, true, this.owner.owner.activity);
        }
        // Only keys that have an index entry get measured. A null map or a missing key sends
        // control to the final log call.
        if (TruncationSnapshots.getIndexByHash() != null && TruncationSnapshots.getIndexByHash().containsKey(hash)) {
            int index = (Integer) TruncationSnapshots.getIndexByHash().get(hash);
            Log.i(TextLineListener.strings[3] + index);
            Layout layout = this.textView.getLayout();
            TextPaint textPaint = this.textView.getPaint();
            CharSequence textViewText = this.textView.getText();
            Log.i(TextLineListener.strings[2] + textViewText);
            int lineCount = this.textView.getLineCount();
            CharSequence lastLine = textViewText;
            String textViewTextString = textViewText.toString();
            String entryValueId;
            // getLineCount is 0 when the TextView has no layout, so layout is read only when lines
            // exist. With zero lines, or with forceConsole nonzero, the whole text is measured
            // instead.
            if (lineCount > 0) {
                lastLine = textViewText.subSequence(layout.getLineStart(lineCount - 1), layout.getLineEnd(lineCount - 1));
                if (forceConsole != 0) {
                    lastLine = textViewText;
                }
            }
            // Width inside the compound paddings: for example, width 300, left padding 20 and
            // right padding 10 give 270.
            float leftPadding = (float) (this.textView.getWidth() - this.textView.getCompoundPaddingLeft());
            float totalPadding = (float) this.textView.getCompoundPaddingRight();
            float availableWidth = leftPadding - totalPadding;
            float lastLineWidth = textPaint.measureText(lastLine, 0, lastLine.length());
            // A row is written only for positive width, a visible view, non-empty text and a
            // present log writer. The method returns either way, skipping the final log call.
            if (availableWidth > 0.0f && TruncationSnapshots.isVisible(this.textView) &&
                    !TextUtils.isEmpty(textViewTextString) && TruncationSnapshots.getLogWriter() != null) {
                JSONArray entry = new JSONArray();
                // Both branches give the decimal form of index (7 gives "7"), so the id is the
                // current series followed by the index digits.
                String indexString = index < 10 ? "" + index : String.valueOf(index);
                entryValueId = TruncationSnapshots.getCurrentSeries() + "" + indexString;
                entry.put(entryValueId);
                entry.put(textViewTextString);
                entry.put(Double.valueOf(availableWidth));
                entry.put(Double.valueOf(lastLineWidth));
                // The row holds the id, text, available width and last-line width, then the
                // overflow flag. The flag is true when the last line is wider than the space, for
                // example 290 against 270. With forceConsole nonzero, an extra false follows that
                // true.
                if (lastLineWidth > availableWidth) {
                    entry.put(true);
                    if (forceConsole != 0) {
                        entry.put(false);
                    }
                } else {
                    entry.put(false);
                }
                TruncationSnapshots.getEntries().put(entry);
            }
            return;
        }
        Log.i(TextLineListener.strings[4]);
    }

    // Decodes the obfuscated string table
    static {
        String[] target = new String[5];
        String str = "";
        int step = -1;
        String[] strs = target;
        int slot = 0;
        // Five passes fill slots 0 to 4 in order while step moves from -1 to 3. Only the last pass
        // publishes the array to strings.
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int pos = 0; length > pos; pos++) {
                char c = charArray[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 70;
                        break;
                    default:
                        key = 97;
                        break;
                }
                charArray[pos] = (char) (key ^ c);
            }
            String decoded = GB.StartApp(new String(charArray).intern());
            switch (step) {
                case 0:
                    target[slot] = decoded;
                    str = "";
                    slot = 2;
                    target = strs;
                    step = 1;
                    continue;
                case 1:
                    target[slot] = decoded;
                    str = "";
                    slot = 3;
                    target = strs;
                    step = 2;
                    continue;
                case 2:
                    target[slot] = decoded;
                    slot = 4;
                    target = strs;
                    str = "";
                    step = 3;
                    continue;
                case 3:
                    target[slot] = decoded;
                    strings = strs;
                    break;
                default:
                    target[slot] = decoded;
                    str = "";
                    slot = 1;
                    target = strs;
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
