/*
 * Runnable that loads the stored Signal session for an address. It queues a GetPreKeyJob under the
 * request name when no session exists yet or when the session's remote registration id differs
 * from the expected version.
 */
package com.dalmelin;

import com.dalmelin.jobqueue.job.GetPreKeyJob;
import com.dalmelin.protocol.ConnectionParams;

import org.whispersystems.libsignal.state.SessionState;
import org.whispersystems.libsignal.state.SessionRecord;
import org.whispersystems.libsignal.SignalProtocolAddress;

class PreKeyFetchTask implements Runnable {
    final VoiceService service;
    final SignalProtocolAddress address;
    final int version;
    final ConnectionParams request;

    PreKeyFetchTask(VoiceService voiceService, SignalProtocolAddress address, int i, ConnectionParams connectionParams) {
        this.service = voiceService;
        this.address = address;
        this.version = i;
        this.request = connectionParams;
    }

    public void run() {
        SessionRecord session = AddressResolver.getInstance(App.getApplication()).loadSession(this.address);
        SessionState info = session.getSessionState();
        if (session.isFresh() || info.getRemoteRegistrationId() != this.version) {
            byte[] keyBytes = null;
            // A fresh record has no established state to read, so only an existing session
            // supplies its Alice base key; otherwise null is sent.
            if (!session.isFresh()) {
                keyBytes = info.getAliceBaseKey();
            }
            App.instance.jobQueue.addJob(new GetPreKeyJob(this.request.name, keyBytes));
        }
    }
}
