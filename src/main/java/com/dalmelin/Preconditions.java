/*
 * Argument and thread checks. The require methods throw on null or empty input and otherwise
 * return the input itself. check() throws AssertionError when App.logLevel is 3 or more and only
 * logs the message below that. The two thread assertions take their messages from the strings
 * table built in the static initializer.
 */
package com.dalmelin;

import android.os.Looper;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

public class Preconditions
{
    public static CharSequence requireNonEmpty(CharSequence charsequence)
    {
        // TextUtils.isEmpty treats both null and zero-length text as empty.
        if(TextUtils.isEmpty(charsequence))
            throw new IllegalArgumentException();
        else
            return charsequence;
    }

    public static Object requireNonNull(Object obj)
    {
        if(obj == null)
            throw new NullPointerException();
        else
            return obj;
    }


    private static final String[] strings;

    public static void assertMainThread()
    {
        // Looper.myLooper() is null on a thread without a looper, so such a thread counts as off
        // the main thread.
        check(Looper.myLooper() == Looper.getMainLooper(), strings[1]);
    }

    public static void assertTrue(String s)
    {
        // This check always fails, so s is either thrown or logged, depending on logLevel.
        check(false, s);
    }

    public static void check(boolean flag, String s)
    {
        // Below logLevel 3 a failed check only logs, and the caller carries on.
        if(!flag)
            if(App.logLevel >= 3)
                throw new AssertionError(s);
            else
                Log.e(s);
    }

    public static byte[] requireNonEmptyBytes(byte abyte0[])
    {
        if(abyte0 == null || abyte0.length == 0)
            throw new IllegalArgumentException();
        else
            return abyte0;
    }

    public static void assertNotMainThread()
    {
        check(Looper.myLooper() != Looper.getMainLooper(), strings[0]);
    }

    /**
     * Builds the two-entry strings table. Each pass XORs the characters of encoded with a key that
     * cycles on position mod 5, passes the text through GB.StartApp, and stores it at slot 0 and
     * then slot 1 before publishing the array.
     */
    static
    {
        String table[] = new String[2];
        String encoded = "";
        int state = -1;
        String result[] = table;
        int index = 0;
        while(true)
        {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            for(int pos = 0; length > pos; pos++)
            {
                char c = chars[pos];
                char key;
                switch(pos % 5)
                {
                case 0:
                    key = 'Q';
                    break;

                case 1:
                    key = '\033';
                    break;

                case 2:
                    key = 'o';
                    break;

                case 3:
                    key = 't';
                    break;

                default:
                    key = '7';
                    break;
                }
                chars[pos] = (char)(key ^ c);
            }

            String decoded = GB.StartApp((new String(chars)).intern());
            switch(state)
            {
            case 0:
                table[index] = decoded;
                strings = result;
                break;

            default:
                table[index] = decoded;
                index = 1;
                table = result;
                encoded = "";
                state = 0;
                continue;
            }
            break;
        }
    }
}
