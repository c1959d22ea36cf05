/*
 * Runnable that loads the stored Signal session for an address and queues a GetPreKeyJob for the
 * target's name. It passes the session's Alice base key, or null when the session is fresh.
 */
package com.dalmelin;

import com.dalmelin.jobqueue.job.GetPreKeyJob;
import com.dalmelin.protocol.ConnectionParams;

import org.whispersystems.libsignal.state.SessionState;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.SignalProtocolAddress;

class PreKeyFetchTask2 implements Runnable
{
    final VoiceService service;
    final SignalProtocolAddress identity;
    final ConnectionParams target;
    
    
    PreKeyFetchTask2(VoiceService service, SignalProtocolAddress identity, ConnectionParams target)
    {
        this.service = service;
        this.identity = identity;
        this.target = target;
    }

    @Override
    public void run()
    {
        SessionRecord session = AddressResolver.getInstance(App.getApplication()).loadSession(this.identity);
        SessionState deviceInfo = session.getSessionState();
        byte[] publicKey = null;
        // A fresh SessionRecord has no established session, so no base key is read and the job
        // gets null.
        if(!session.isFresh())
        {
            publicKey = deviceInfo.getAliceBaseKey();
        }
        // The job is only queued here; its work runs later from the app's job queue.
        App.instance.jobQueue.addJob(new GetPreKeyJob(this.target.name, publicKey));
    }
    
}
