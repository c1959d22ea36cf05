/*
 * Listens for one broadcast action taken from the string table, logs the external storage state,
 * then resets an integer preference to 0 and a flag to false through App helpers. Nothing is
 * received until registerShutdownReceiver registers the instance with a Context.
 */
package com.dalmelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class ShutdownBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Two entries: index 0 is the action the filter matches, and index 1 is the log prefix written
     * before the storage state.
     */
    private static final String[] strings;

    public ShutdownBroadcastReceiver()
    {
    }

    public void registerShutdownReceiver(Context c)
    {
        // The filter holds exactly one action, so broadcasts with any other action do not reach
        // onReceive.
        c.registerReceiver(this, new IntentFilter(strings[0]));
    }

    @Override
    public void onReceive(Context c, Intent i)
    {
        // The log line is the prefix directly followed by the state string that Environment
        // returns.
        Log.i((new StringBuilder()).append(strings[1]).append(Environment.getExternalStorageState()).toString());
        // After each matching broadcast the stored int reads 0 and the flag reads false.
        App.setIntPreference(c, 0);
        App.saveFlag(c, false);
    }

    // Decodes the string table: each entry is XOR-ed with a 5-byte key and passed through GB.StartApp.
    static
    {
        // Two passes: the default branch stores index 0 and sets step to 0, and that pass stores
        // index 1, assigns strings and breaks out.
        String[] array = new String[2];
        String encoded = "";
        int step = -1;
        String[] result = array;
        int index = 0;
        while (true)
        {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int k = 0; length > k; k++)
            {
                char c = chars[k];
                int key;
                switch (k % 5)
                {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 46;
                    break;
                }
                chars[k] = (char)(key ^ c);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (step)
            {
            case 0:
                array[index] = decoded;
                strings = result;
                break;
            default:
                array[index] = decoded;
                index = 1;
                array = result;
                encoded = "";
                step = 0;
                continue;
            }
            break;
        }
    }
}
