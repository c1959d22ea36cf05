/*
 * Hands a loaded list to the task's contactInfo on the thread that runs it, and skips delivery
 * when the task was cancelled before then.
 */
package com.dalmelin;

import java.util.ArrayList;

class ListDeliveryRunnable
    implements Runnable
{

    final ContactInfoLoadTask task;
    final ArrayList list;

    ListDeliveryRunnable(ContactInfoLoadTask loadtask, ArrayList arraylist)
    {
        task = loadtask;
        list = arraylist;
    }

    public void run()
    {
        if(!task.isCancelled())
            task.contactInfo.onItemsLoaded(list);
    }
    
}
