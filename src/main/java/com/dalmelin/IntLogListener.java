/*
 * Integer handler that logs each received value at info level, after a fixed prefix string and
 * before the level given at construction. The prefix is built once when the class loads.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.IntHandler;
import com.lanvedor.util.Log;

final class IntLogListener
    implements IntHandler
{

    private static final String strings;
    final int level;

    IntLogListener(int i)
    {
        level = i;
    }

    @Override
    public void handle(int i)
    {
        // The message is the prefix, the value, a space, then the level.
        Log.i(strings + i + " " + level);
    }

    static 
    {
        // Decode the obfuscated string.
        char ac[] = "".toCharArray();
        // Each char is XORed with one of five keys picked by its index modulo 5; the interned
        // result is passed to GB.StartApp and stored once.
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 105;
                break;
            case 1:
                key = 27;
                break;
            case 2:
                key = 6;
                break;
            case 3:
                key = 122;
                break;
            default:
                key = 73;
                break;
            }
            ac[i] = (char)(key ^ ac[i]);
        }
        strings = GB.StartApp((new String(ac)).intern());
    }
}
