/*
 * An IntHandler that logs each value it receives at info level. The line is a prefix built in the
 * static initializer, then the value, a space and the verbose flag given at construction. For
 * example, handle(3) with verbose true logs the prefix followed by "3 true".
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.IntHandler;
import com.lanvedor.util.Log;

final class LogCallback
        implements IntHandler
{
    private static final String tag;

    /**
     * Builds the prefix by XORing each character with a value chosen by its position modulo 5,
     * then passing it through GB.StartApp.
     */
    static
    {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        for (int i = 0; charCount > i; i++)
        {
            char c = chars[i];
            int j = i % 5;
            int k;
            switch (j)
            {
                case 0:
                    k = 89;
                    break;
                case 1:
                    k = 21;
                    break;
                case 2:
                    k = 77;
                    break;
                case 3:
                    k = 22;
                    break;
                case 4:
                default:
                    k = 40;
                    break;
            }
            chars[i] = (char)(k ^ c);
        }

        tag = GB.StartApp(new String(chars).intern());
    }

    /**
     * This flag only appears in the log text and does not decide whether anything is logged.
     */
    final boolean verbose;

    LogCallback(boolean paramBoolean)
    {
        this.verbose = paramBoolean;
    }

    @Override
    public void handle(int paramInt)
    {
        Log.i(tag + paramInt + " " + this.verbose);
    }
}
