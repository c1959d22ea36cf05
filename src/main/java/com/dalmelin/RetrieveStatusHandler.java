/*
 * Handles the result of a status retrieval: message 0 reports failure with a short toast and a
 * listener notification, and any other message carries a Bundle whose string entry becomes the
 * app's registration id.
 */
package com.dalmelin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.gb.atnfas.GB;

class RetrieveStatusHandler implements Handler.Callback {
    private static final String[] strings;

    static {
        strings = new String[]{decode(""), decode("")};
    }

    // Decodes an obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 38;
                    break;
                }
                case 1: {
                    key = 100;
                    break;
                }
                case 2: {
                    key = 59;
                    break;
                }
                case 3: {
                    key = 120;
                    break;
                }
                default: {
                    key = 68;
                    break;
                }
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    final Settings settings;

    RetrieveStatusHandler(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            App.showToastResId(App.getApplication(), R.string.status_retrieve_failed, Toast.LENGTH_SHORT);
            App.notifyListeners(App.getPrefix() + RetrieveStatusHandler.strings[0]);
            // Outside debug mode the failure ends here; in debug mode it falls through and also
            // reads a registration id.
            if (!DialogToastActivity.debugMode) {
                return true;
            }
        }
        // message.obj must be a Bundle: null throws NullPointerException, and any other type
        // throws ClassCastException.
        App.setRegistrationId(((Bundle) message.obj).getString(RetrieveStatusHandler.strings[1]));
        // Returning true tells the Handler that the message is consumed.
        return true;
    }
}
