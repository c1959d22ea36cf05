// Stand-in for SearchActionVerificationClientService of Google's search-action verification client, which no
// registry serves. Nothing here can prove that an action came from the Google app, so each action is passed on
// as not verified.
package com.google.android.search.verification.client;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

public abstract class SearchActionVerificationClientService extends IntentService {
    public SearchActionVerificationClientService() {
        super("SearchActionVerificationClientService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent != null) {
            performAction(intent, false, intent.getExtras());
        }
    }

    public abstract boolean performAction(Intent intent, boolean isVerified, Bundle options);
}
