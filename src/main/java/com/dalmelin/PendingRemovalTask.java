/*
 * Runnable that logs its flag, removes the target's jid from the activeJids of the App reached
 * through ServerCallbacks.getApp, and then calls App.startPendingTask only if the flag is set.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

// Referenced classes of package com.dalmelin:
//            ProfileFetchRunnable, ServerCallbacks, App

final class PendingRemovalTask
    implements Runnable
{

    private static final String strings;
    final ProfileFetchRunnable target;
    /**
     * Fixed at construction; decides whether App.startPendingTask runs after the removal.
     */
    private final boolean notifyOnFinish;

    PendingRemovalTask(ProfileFetchRunnable profilefetchrunnable, boolean flag)
    {
        target = profilefetchrunnable;
        notifyOnFinish = flag;
    }

    @Override
    public void run()
    {
        Log.i(strings + notifyOnFinish);
        // The removal comes first, so the jid is already gone from activeJids when
        // startPendingTask is called.
        ServerCallbacks.getApp(target.owner).activeJids.remove(target.jid);
        if(notifyOnFinish)
            App.startPendingTask();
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
                key = 106;
                break;
            case 1:
                key = 125;
                break;
            case 2:
                key = 94;
                break;
            case 3:
                key = 23;
                break;
            default:
                key = 10;
                break;
            }
            ac[i] = (char)(key ^ ac[i]);
        }
        strings = GB.StartApp((new String(ac)).intern());
    }
    
}
