/*
 * Deletes one stored sender-key session from the application-wide AddressResolver's sender key
 * store, using a name built from id and the Signal address derived from jid.
 */
package com.dalmelin;

import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.groups.SenderKeyName;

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
        SignalProtocolAddress protocoladdress = AddressResolver.toAddress(jid);
        // A SenderKeyName pairs a group id with one sender's address, so only that sender's key
        // for that id is removed.
        AddressResolver.getInstance(App.getApplication()).getSenderKeyStore().deleteSession(new SenderKeyName(id, protocoladdress));
    }
    
}
