/*
 * When run, posts a StatusBarFinishRunnable, built with this object, to run 60 milliseconds later.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;

class DelayedRefreshRunnable implements Runnable {    
    final QuickContactStatusRunnable owner;
    
    DelayedRefreshRunnable(QuickContactStatusRunnable owner) 
    {
        this.owner = owner;
    }
    
    public void run()
    {
        // A Handler on the main looper makes the delayed work run on the UI thread, whichever
        // thread calls run().
        Handler handler = new Handler(Looper.getMainLooper());  
        handler.postDelayed(new StatusBarFinishRunnable(this), 60);
    }   
}
