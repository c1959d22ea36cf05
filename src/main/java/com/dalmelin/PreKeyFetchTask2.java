package com.dalmelin;

import com.dalmelin.jobqueue.job.GetPreKeyJob;
import com.dalmelin.protocol.ConnectionParams;

import org.whispersystems.H;
import org.whispersystems.aP;
import org.whispersystems.bW;

class PreKeyFetchTask2 implements Runnable
{
    final VoiceService service;
    final bW identity;
    final ConnectionParams target;
    
    
    PreKeyFetchTask2(VoiceService service, bW identity, ConnectionParams target)
    {
        this.service = service;
        this.identity = identity;
        this.target = target;
    }

    @Override
    public void run()
    {
        aP session = SessionStoreProvider.getInstance(App.getApplication()).loadSession(this.identity);
        H deviceInfo = session.c();
        byte[] publicKey = null;
        if(!session.b())
        {
            publicKey = deviceInfo.p();
        }
        App.instance.jobQueue.addJob(new GetPreKeyJob(this.target.name, publicKey));
    }
    
}
