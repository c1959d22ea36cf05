/*
 * A timer task that logs how long a stopwatch has been running, in whole units of elapsed()/1000,
 * and then posts a TakingLongerMessageTask to the activity's UI thread. The two log fragments
 * around the number come from a two-entry table built once in the static initializer.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;

import java.util.TimerTask;

class ElapsedTimeTask extends TimerTask
{
    ElapsedTimeTask(GoogleDriveActivity googledriveactivity, Stopwatch stopwatch)
    {
        activity = googledriveactivity;
        clock = stopwatch;
    }

    @Override
    public void run()
    {
        // The division truncates, so an elapsed() reading of 2500 logs 2. The number sits between
        // strings[0] and strings[1].
        Log.i((new StringBuilder()).append(strings[0]).append(clock.elapsed() / 1000L).append(strings[1]).toString());
        // TimerTask.run executes on the Timer's own thread, so runOnUiThread moves the follow-up
        // onto the UI thread. That task receives this to reach activity and clock.
        activity.runOnUiThread(new TakingLongerMessageTask(this));
    }

    private static final String strings[];
    final GoogleDriveActivity activity;
    final Stopwatch clock;

    // Decodes the string table
    static
    {
        String table[] = new String[2];
        String text = "";
        int state = -1;
        String result[] = table;
        int slot = 0;
        while(true)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            for(int pos = 0; length > pos; pos++)
            {
                char ch = chars[pos];
                int key;
                // The key cycles with the character's position modulo 5, so positions 1, 6 and 11
                // use the same key.
                switch(pos % 5)
                {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 45;
                    break;
                }
                chars[pos] = (char)(key ^ ch);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            // With two slots the loop runs twice: state -1 fills slot 0 and moves to state 0,
            // which fills slot 1, publishes the table and breaks out.
            switch(state)
            {
            case 0:
                table[slot] = decoded;
                strings = result;
                break;
            default:
                table[slot] = decoded;
                slot = 1;
                table = result;
                text = "";
                state = 0;
                continue;
            }
            break;
        }
    }
}
