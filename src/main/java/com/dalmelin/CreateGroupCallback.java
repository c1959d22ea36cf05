package com.dalmelin;

import java.io.File;
import java.util.Vector;

class CreateGroupCallback extends TextMessage {

    final GroupCreateTask host;

    CreateGroupCallback(GroupCreateTask host, String string, String from, Vector participants, int retry) {
        this.host = host;
        super(string, from, participants, retry);
    }

    @Override
    public void onValue(String result) {
        File newid = NewGroup.getFileHolder(host.activity).getFile();
        if(newid.exists()) {
            host.activity.runOnUiThread(new StatusLookupRunnable(this, result));
        }
        super.onValue(result);
    }
}
