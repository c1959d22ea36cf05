package com.dalmelin;

import java.util.ArrayList;

class ListDeliveryRunnable
    implements Runnable
{

    final LoadTask task;
    final ArrayList list;

    ListDeliveryRunnable(LoadTask loadtask, ArrayList arraylist)
    {
        task = loadtask;
        list = arraylist;
    }

    public void run()
    {
        if(!task.isCancelled())
            task.listener.onItemsLoaded(list);
    }
    
}
