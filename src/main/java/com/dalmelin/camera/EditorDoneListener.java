/*
 * Hides the soft keyboard when Enter is pressed in the CameraActivity caption field, and reports
 * the action as handled. The system service name comes from a string that the static initializer
 * builds at class load.
 */
package com.dalmelin.camera;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gb.atnfas.GB;

class EditorDoneListener
implements TextView.OnEditorActionListener {
    private static final String serviceName;
    final CameraActivity activity;

    // Decodes the service name when the class is loaded.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each character is XORed with a key chosen by its position mod 5. The result is then
        // passed through GB.StartApp.
        for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[pos] = (char) (key ^ ch);
        }
        serviceName = GB.StartApp(new String(chars).intern());
    }

    @Override
    public boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        // Key code 66 is KEYCODE_ENTER. Editor actions that arrive without a KeyEvent (null) are
        // not handled, which leaves them to the default editor handling.
        boolean handled = keyEvent != null && keyEvent.getKeyCode() == 66;
        // The service is cast to InputMethodManager, and the keyboard is closed for the caption
        // entry's window token with no flags.
        if (handled) {
            ((InputMethodManager) this.activity.getSystemService(serviceName)).hideSoftInputFromWindow(CameraActivity.getCaptionEntry(this.activity).getWindowToken(), 0);
        }
        return handled;
    }

    EditorDoneListener(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }
}
