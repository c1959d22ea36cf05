/*
 * Opens the URL captured by a text message row when tapped. It builds an intent with action
 * STRINGS[0] and the parsed URL as data, and adds the app's own package name as an extra under
 * STRINGS[1]. It then starts the intent through App.startActivitySafely with the row's context. A
 * static block fills the two-entry table.
 */
package com.dalmelin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.DebouncedClickListener;

class OpenLinkClickListener extends DebouncedClickListener {

    private static final String[] STRINGS;
    final String url;
    final ConversationRowText text;

    OpenLinkClickListener(ConversationRowText text, String url) {
        super();
        this.text = text;
        this.url = url;
    }

    @Override
    public void onDebouncedClick(View view) {
        // Uri.parse does not check the string, so whatever url the row supplied becomes the intent
        // data.
        Intent intent = new Intent(STRINGS[0], Uri.parse(this.url));
        // The extra is the package name read from the row's context at tap time.
        intent.putExtra(STRINGS[1], text.getContext().getPackageName());
        App.startActivitySafely(text.getContext(), intent);
    }

    static {
        // Fills both strings. Each pass XORs the current input by position, passes it to
        // GB.StartApp and stores the result in the next slot.
        String[] engine = new String[2];
        String data = "";
        String[] decoded = engine;
        int engineIndex = -1;
        int dataIndex = 0;
        while (true) {
            char[] chars = data.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char scrambled = chars[i];
                int offset;
                // Keys by position modulo 5 are 36, 58, 71, 17 and 125.
                switch (i % 5) {
                    case 0: {
                        offset = 36;
                        break;
                    }
                    case 1: {
                        offset = 58;
                        break;
                    }
                    case 2: {
                        offset = 71;
                        break;
                    }
                    case 3: {
                        offset = 17;
                        break;
                    }
                    default: {
                        offset = 125;
                        break;
                    }
                }
                chars[i] = (char) (scrambled ^ offset);
            }
            String resolved = GB.StartApp(new String(chars).intern());
            // The first pass, with engineIndex -1, stores slot 0 and moves to slot 1; the second
            // stores slot 1 and publishes the array to STRINGS.
            switch (engineIndex) {
                case 0: {
                    engine[dataIndex] = resolved;
                    STRINGS = decoded;
                    break;
                }
                default: {
                    engine[dataIndex] = resolved;
                    dataIndex = 1;
                    engine = decoded;
                    data = "";
                    engineIndex = 0;
                    continue;
                }
            }
            break;
        }
    }
}
