/*
 * A ClickableSpan that, when its text is tapped, logs its stored Intent behind a prefix and starts
 * that Intent from the tapped view's context. The prefix is built once in the static initializer.
 */
package com.dalmelin;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public final class IntentClickableSpan
    extends ClickableSpan
{
    private static final String tag;

    public IntentClickableSpan(Intent intent)
    {
        this.intent = intent;
    }

    private final Intent intent;

    /**
     * Builds the log prefix: each character is XORed with a value chosen by its position modulo 5,
     * then passed through GB.StartApp and interned.
     */
    static
    {
        char[] chars = ("").toCharArray();
        int charCount = chars.length;
        for (int i = 0; charCount > i; i++)
        {
            char c = chars[i];
            int j = i % 5;
            int k;
            switch (j)
            {
                case 0:
                    k = 15;
                    break;
                case 1:
                    k = 99;
                    break;
                case 2:
                    k = 113;
                    break;
                case 3:
                    k = 24;
                    break;
                case 4:
                default:
                    k = 102;
                    break;
            }
            chars[i] = (char)(k ^ c);
        }

        tag = GB.StartApp(new String(chars).intern());
    }

    @Override
    public void onClick(View view)
    {
        Log.i(tag + this.intent);
        // The Context comes from the clicked view at tap time, so the span itself holds only the
        // Intent.
        view.getContext().startActivity(this.intent);
    }
}
