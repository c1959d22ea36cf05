/*
 * When the emoji popup is dismissed, toggles the soft keyboard through the InputMethodManager
 * obtained from the popup's activity. It then dismisses the emoji picker's skin-tone popup if one
 * exists. The service name passed to getSystemService is the label computed once at class load.
 */
package com.dalmelin;

import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.gb.atnfas.GB;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    private static final String label;
    final EmojiPopup owner;

    static {
        // Each character is XORed with one of five keys picked by index modulo 5, and the interned
        // result is handed to GB.StartApp.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int i = 0;
        while (length > i) {
            int key;
            char c = charArray[i];
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 101;
                    break;
            }
            charArray[i] = (char) (key ^ c);
            i++;
        }
        String decoded = new String(charArray).intern();
        label = GB.StartApp(decoded);
    }

    PopupDismissListener(EmojiPopup owner) {
        this.owner = owner;
    }

    /**
     * toggleSoftInput(1, 0) passes SHOW_IMPLICIT as the show flag and no hide flags, so the
     * keyboard's visibility flips rather than being forced.
     */
    @Override
    public void onDismiss() {
        ((InputMethodManager) EmojiPopup.getActivity(this.owner).getSystemService(label)).toggleSoftInput(1, 0);
        EmojiSkinTonePopup skinTones = EmojiPickerPanel.getPopup(EmojiPopup.getPicker(this.owner));
        // The picker may report no skin-tone popup, and null is skipped.
        if (skinTones != null) {
            skinTones.dismiss();
        }
    }
}
