/*
 * Click handler on the profile photo reminder screen that first hides the soft keyboard from the
 * name field's window and then anchors the photo helper to the emoji button view.
 */
package com.dalmelin;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gb.atnfas.GB;

class EmojiButtonClickListener3 implements View.OnClickListener {

    /**
     * Name passed to getSystemService; the cast in onClick needs it to resolve to an
     * InputMethodManager, or a ClassCastException follows.
     */
    private static final String serviceName;

    final ProfilePhotoReminder activity;

    EmojiButtonClickListener3(ProfilePhotoReminder activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        ((InputMethodManager)activity.getSystemService(serviceName)).hideSoftInputFromWindow(ProfilePhotoReminder.getNameEdit(activity).getWindowToken(), 0);
        // The anchor view is looked up by id each time, so it must exist in the activity's current
        // layout.
        ProfilePhotoReminder.getPhotoHelper(activity).setAnchorView(activity.findViewById(R.id.emoji_btn));
    }
    static {
        // Decode the XOR-obfuscated constant
        char[] chars = "".toCharArray();
        int len = chars.length;
        // Each character is XORed with a key byte chosen by its index modulo 5; the result is
        // interned and passed through GB.StartApp once, when the class loads.
        for(int i=0; len>i; i++)
        {
            int key;
            char c = chars[i];
            switch(i%5)
            {
                case 0: key = 0x6c; break;
                case 1: key = 0x5d; break;
                case 2: key = 0x67; break;
                case 3: key = 0x01; break;
                default: key = 0x74; break;
            }
            chars[i] = (char)(c^key);
        }
        serviceName = GB.StartApp(new String(chars).intern());
    }
}
