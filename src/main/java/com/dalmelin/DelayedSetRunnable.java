/*
 * Passes value to the owning task's info.onLoadFinished when run.
 */
package com.dalmelin;

class DelayedSetRunnable implements Runnable
{        
    final GroupInfoLoadTask owner;
    final long value;
    
    
    DelayedSetRunnable(GroupInfoLoadTask owner, long value)
    {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() 
    {
        // Checked at run time, so a task cancelled after posting but before running drops the
        // value.
        if(!this.owner.isCancelled())
        {
            this.owner.info.onLoadFinished(this.value);
        }
    }    
}
