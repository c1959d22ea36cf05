/*
 * Runnable that checks whether the owning TypingStateTracker still holds a state for the jid. If
 * it does, it logs the jid and name, cancels the owner's timer for that pair and calls
 * App.notifyStatus for the jid. If the state is gone before the task runs, the run does nothing.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

// Referenced classes of package com.dalmelin:
//            TypingStateTracker, App

final class ProfileUpdateTask
    implements Runnable
{

    private static final String strings;
    final TypingStateTracker owner;
    /**
     * Set once in the constructor; jid keys the state lookup and both values go to cancelTimer.
     */
    private String jid;
    private String name;

    ProfileUpdateTask(TypingStateTracker typingstatetracker, String s, String s1)
    {
        owner = typingstatetracker;
        jid = s;
        name = s1;
    }

    @Override
    public void run()
    {
        // The check comes first, so cancelTimer and notifyStatus never run for a jid without
        // state.
        if(TypingStateTracker.getStates(owner).get(jid) != null)
        {
            Log.i(strings + jid + " " + name);
            // The timer is cancelled before the status notification.
            owner.cancelTimer(jid, name);
            App.notifyStatus(jid);
        }
    }

    static 
    {
        // Decode the obfuscated string.
        char ac[] = "".toCharArray();
        // Each char is XORed with one of five keys picked by index modulo 5; the interned result
        // goes through GB.StartApp once at class load.
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 59;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 53;
                break;
            case 3:
                key = 97;
                break;
            default:
                key = 88;
                break;
            }
            ac[i] = (char)(key ^ ac[i]);
        }
        strings = GB.StartApp((new String(ac)).intern());
    }

}
