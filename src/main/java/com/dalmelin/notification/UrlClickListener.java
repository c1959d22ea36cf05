/*
 * Opens the URL captured at construction when a view is clicked. It starts an activity from the
 * popup with an intent whose action is strings[1]. A URL with no scheme is prefixed with
 * strings[0] before parsing. If no activity handles the intent, a toast is shown instead.
 */
package com.dalmelin.notification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;

class UrlClickListener implements View.OnClickListener {
    private static final String[] strings = new String[2];

    final PopupNotification popup;
    final String url;

    static {
        strings[0] = decode("");
        strings[1] = decode("");
    }

    // XORs the text with a repeating five-value key and passes the result through GB.StartApp.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        return GB.StartApp(new String(chars).intern());
    }

    UrlClickListener(PopupNotification popup, String url) {
        this.popup = popup;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(this.url);
        // A value with no scheme part, such as a host and path alone, gets the prefix; one that
        // already names a scheme is kept unchanged.
        if (uri.getScheme() == null) {
            uri = Uri.parse(strings[0] + this.url);
        }
        Intent intent = new Intent(strings[1], uri);
        try {
            popup.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            App.showToastResId(App.getApplication().getApplicationContext(), R.string.activity_not_found, 0);
        }
    }
}
