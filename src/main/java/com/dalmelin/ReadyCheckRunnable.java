/*
 * Checks whether the AddressResolver for the app context is ready and, if so, posts a SendTask
 * with its identity key, registration id, pre-keys and signed pre-key to the app's main handler.
 * When the resolver is not ready nothing happens, and the check is not retried here.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ReadyCheckRunnable
    implements Runnable
{

    final App app;
    private static final String logTag;

    static 
    {
    	String key="";
        
        char[] charArray = key.toCharArray();
        for (int j=0;(j<charArray.length);j++)
        	charArray[j] = (char)(((int)charArray[j]) ^ ((int)"dj4eg".charAt(j%5)));
        key = new String(charArray);
        logTag = GB.StartApp(key.intern() );
    }
    
    ReadyCheckRunnable(App app)
    {
        super();
        this.app = app;
    }

    public void run()
    {
        AddressResolver addressresolver = AddressResolver.getInstance(App.getContext(app));
        if(addressresolver.isReady())
        {
            Log.i(logTag);
            // All four values are fetched on the thread that ran the check, before the task is
            // posted to the main handler.
            App.getMainHandler().post(new SendTask(this, addressresolver.getIdentityKey(), addressresolver.getRegistrationId(), addressresolver.getPreKeys(), addressresolver.getSignedPreKey()));
        }
    }
    
}
