/*
 * Renders saved status strings for the status screen and inflates setstatus_row when no recycled
 * view is given. Each non-null status is drawn as emoji text, in blue (51, 102, 153) when it
 * equals App.appVersion and in opaque black otherwise. The adapter keeps its own reference to the
 * list given to ArrayAdapter, so getView reads the same list the base class holds.
 */
package com.dalmelin;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.gb.atnfas.GB;

import java.util.ArrayList;

class StatusAdapter extends ArrayAdapter<String> {
    private static final String label;
    final SetStatus statusActivity;
    private ArrayList<String> statuses;

    static {
        // Each character is XORed with a key taken from five values by index modulo 5, then
        // interned and passed through GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (length > i) {
            int key;
            char c = charArray[i];
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 106;
                    break;
            }
            charArray[i] = (char) (key ^ c);
            i++;
        }
        String decoded = new String(charArray).intern();
        label = GB.StartApp(decoded);
    }

    public StatusAdapter(SetStatus statusActivity, Context context, int textViewResourceId, ArrayList<String> statuses) {
        super(context, textViewResourceId, statuses);
        this.statusActivity = statusActivity;
        this.statuses = statuses;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a null convertView triggers inflation through the
        // label system service.
        View v = convertView;
        if (v == null) {
            v = LayoutUtils.inflate((LayoutInflater) this.statusActivity.getSystemService(label), R.layout.setstatus_row, null);
        }
        String status = (String) this.statuses.get(position);
        // A null entry skips every update and returns the view unchanged.
        if (status != null) {
            TextEmojiLabel statusText = (TextEmojiLabel) v.findViewById(R.id.status_row);
            // The row may lack status_row, in which case nothing is set.
            if (statusText != null) {
                if (status.equals(App.appVersion)) {
                    statusText.setTextColor(Color.argb(255, 51, 102, 153));
                    if (DialogToastActivity.debugMode) {
                        statusText.setTextColor(-16777216);
                    }
                } else {
                    // -16777216 is 0xFF000000, opaque black.
                    statusText.setTextColor(-16777216);
                }
                statusText.setEmojiText(status);
            }
        }
        return v;
    }
}
