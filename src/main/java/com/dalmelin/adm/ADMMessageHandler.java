/*
 * onRegistered compares the id with the token GcmRegistrar has stored, replaces it when different,
 * and sends it on with type adm. onHandleIntent runs on the IntentService worker thread for each
 * push, logs a PushReceiveStats event and starts MessageService.
 */
package com.dalmelin.adm;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.dalmelin.App;
import com.dalmelin.gcm.GcmRegistrar;
import com.dalmelin.messaging.MessageService;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.PushReceiveStats;

/**
 * Takes this device's registration with Amazon's push service (on devices without Google's): keeps the
 * registration id and hands it to the chat server, as the Google path does with its token. Amazon's service
 * itself is not part of this build; a push that arrives is counted (whether it came while the chat connection was
 * down) and wakes the app's connection.
 */
public class ADMMessageHandler extends IntentService {
    static final String TOKEN_TYPE = "adm";

    public ADMMessageHandler() {
        super("ADMMessageHandler");
    }

    /** A registration id: kept, and sent to the server when it is not the one the server has. */
    public void onRegistered(String registrationId) {
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        GcmRegistrar registrar = new GcmRegistrar(App.getApplication());
        // Only the stored copy is skipped when the id is equal; the status update below is sent on
        // every call with a non-empty id.
        if (!registrationId.equals(registrar.getStoredToken())) {
            registrar.saveToken(registrationId);
        }
        App.sendStatusUpdate(registrationId, TOKEN_TYPE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushReceiveStats stats = new PushReceiveStats();
        // The value is 1.0 when the push arrived while App.isConnected was false, and 0.0
        // otherwise.
        stats.receiveWhileOffline = App.isConnected() ? 0.0 : 1.0;
        FieldStatsLogger.logEvent(this, stats);
        MessageService.launch(this);
    }
}
