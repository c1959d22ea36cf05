package com.dalmelin;

import com.dalmelin.jobqueue.job.GetPreKeyJob;
import com.dalmelin.protocol.ConnectionParams;

import org.whispersystems.H;
import org.whispersystems.aP;
import org.whispersystems.bW;

class PreKeyFetchTask implements Runnable {
    final VoiceService service;
    final bW address;
    final int version;
    final ConnectionParams request;

    PreKeyFetchTask(VoiceService voiceService, bW address, int i, ConnectionParams connectionParams) {
        this.service = voiceService;
        this.address = address;
        this.version = i;
        this.request = connectionParams;
    }

    public void run() {
        aP session = AddressResolver.getInstance(App.getApplication()).loadSession(this.address);
        H info = session.c();
        if (session.b() || info.j() != this.version) {
            byte[] keyBytes = null;
            if (!session.b()) {
                keyBytes = info.p();
            }
            App.instance.jobQueue.addJob(new GetPreKeyJob(this.request.name, keyBytes));
        }
    }
}
