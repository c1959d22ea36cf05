/*
 * When the result arrives, posts a StatusLookupRunnable carrying it to the UI thread, but only if
 * the activity's temporary group photo file exists; the base TextMessage handling runs afterward
 * in either case.
 */
package com.dalmelin;

import java.io.File;
import java.util.Vector;

class CreateGroupCallback extends TextMessage {

    final GroupCreateTask host;

    CreateGroupCallback(GroupCreateTask host, String string, String from, Vector participants, int retry) {
        super(string, from, participants, retry);
        this.host = host;
    }

    @Override
    public void onValue(String result) {
        File newid = NewGroup.getTempPhoto(host.activity).getPhotoFile();
        if(newid.exists()) {
            host.activity.runOnUiThread(new StatusLookupRunnable(this, result));
        }
        super.onValue(result);
    }
}
