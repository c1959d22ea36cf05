package com.dalmelin;

import org.whispersystems.bW;
import org.whispersystems.bg;

class SendMessageRunnable
    implements Runnable
{

    final JidUtils jidUtils;
    final String jid;
    final String id;

    SendMessageRunnable(JidUtils jidutils, String s, String s1)
    {
        jidUtils = jidutils;
        jid = s;
        id = s1;
    }

    public void run()
    {
        bW protocoladdress = AddressResolver.toAddress(jid);
        AddressResolver.getInstance(App.getApplication()).getStore().handle(new bg(id, protocoladdress));
    }
    
}
