/*
 * Message observer that starts and stops MediaTranscodeService according to a shared map of
 * pending messages. Under the lock of that map, it handles type 3 messages and type 2 messages
 * whose index is not 1, keyed by holder. After updating the map, it stops the service when the map
 * is empty and starts it when it is not.
 */
package com.dalmelin;

import android.content.Intent;

import com.dalmelin.protocol.MediaAttachment;

final class MediaTranscodeListener extends MessageObserver {
    MediaTranscodeListener() {
    }

    @Override
    public void onMessageSent(MediaAttachment m, int status) {
        boolean guard = DialogToastActivity.guardFlag;
        synchronized (MediaTranscodeService.getPendingMessages()) {
            if (m.typeCode == 3 || (m.typeCode == 2 && m.index != 1)) {
                // A length of 1 adds or replaces this holder's entry; any other length removes it.
                if (m.length == 1) {
                    MediaTranscodeService.getPendingMessages().put(m.holder, m);
                    if (guard) {
                        MediaTranscodeService.getPendingMessages().remove(m.holder);
                    }
                } else {
                    MediaTranscodeService.getPendingMessages().remove(m.holder);
                }
                if (MediaTranscodeService.getPendingMessages().isEmpty()) {
                    App.getApplication().stopService(new Intent(App.getApplication(), MediaTranscodeService.class));
                    if (!guard) {
                        return;
                    }
                }
                // On Android, startService on a running service delivers another start request
                // rather than creating a second instance.
                App.getApplication().startService(new Intent(App.getApplication(), MediaTranscodeService.class));
            }
        }
    }
}
