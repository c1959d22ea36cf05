/*
 * Clickable text span on the SMS verification screen. Tapping it logs a fixed tag and restarts
 * registration, and it is drawn without the default underline.
 */
package com.dalmelin;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class VerifySmsLinkSpan
  extends ClickableSpan {

    final VerifySms          verifySms;

    /**
     * Set once by the static initializer and read only in onClick.
     */
    private static final String logTag;

    // decodes the log tag with a five-byte XOR key
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 68; break;
                case 1: key = 16; break;
                case 2: key = 55; break;
                case 3: key = 31; break;
                default: key = 91; break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    VerifySmsLinkSpan(VerifySms verifySms) {
        super();
        this.verifySms = verifySms;
    }

    @Override
    public void onClick(View view) {
        Log.i(logTag);
        VerifySms.restartRegistrationFor(this.verifySms);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The base call sets the link color and turns the underline on; turning the underline off
        // afterward keeps the link color.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
