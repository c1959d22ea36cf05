/*
 * Clickable, non-underlined span on the registration screen. Tapping it puts a number into the
 * second input field, with the country-code part cut off, and moves the cursor to the end. It then
 * hides the keyboard, shows a long toast, logs the number and sets the pending-decline flag on the
 * RegisterPhone screen.
 */
package com.dalmelin;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RegisterMistypedSpan extends ClickableSpan {
    private static final String mistypedLogTag;
    final String number;
    final ResendCountdownTimer owner;
    final String prefix;

    static {
        // Decode the XOR-obfuscated string constant.
        char[] chars="".toCharArray();
        int i=0;
        int length=chars.length;
        while(length>i){
            char c=chars[i];
            int i2=i % 5;
            int i3=16;
            switch(i2){
                case 0:
                    i3=86;
                    break;
                case 1:
                    i3=7;
                    break;
                case 2:
                    i3=100;
                    break;
                case 3:
                    i3=81;
                    break;
            }
            chars[i]=(char)(i3^c);
            i++;
        }
        mistypedLogTag=GB.StartApp(new String(chars).intern());
    }

    RegisterMistypedSpan(ResendCountdownTimer owner, String prefix, String number) {
        this.owner = owner;
        this.prefix = prefix;
        this.number = number;
    }

    public void onClick(View widget) {
        // Skips the prefix plus two more characters of the normalized number, so a two-digit
        // prefix keeps the text from index 4 on. The normalized string must be at least that long,
        // or substring throws.
        this.owner.phone.holder.secondInputField.setText(VerifyNumber.normalizeNumber(this.prefix, this.number).substring(this.prefix.length() + 2));
        // Puts the cursor after the inserted text so further typing appends.
        this.owner.phone.holder.secondInputField.setSelection(this.owner.phone.holder.secondInputField.getText().length());
        this.owner.phone.dismissKeyboard();
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.owner.phone, this.owner.phone.getString(R.string.register_number_mistyped_toast), 1).show();
        Log.i(mistypedLogTag + this.number);
        RegisterPhone.setPendingDeclined(this.owner.phone, true);
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link colour set by the parent call but drops the underline.
        ds.setUnderlineText(false);
    }
}
