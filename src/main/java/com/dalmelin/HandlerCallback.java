/*
 * Handles the answer on a Handler. A message whose what is 0 is a failure and only shows a toast;
 * for any other what, obj must be a Bundle that carries the status.
 */
package com.dalmelin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gb.atnfas.GB;

/**
 * The answer to the group info screen's request for this account's status, which the "you" row of the participants
 * shows: the status is kept and the row drawn again; a failure is told.
 */
class HandlerCallback implements Handler.Callback {
    /** The name under which the answer carries the status is a hidden string of the protocol; it reads as empty. */
    private static final String STATUS_KEY = GB.StartApp("");

    final GroupChatInfo info;

    HandlerCallback(GroupChatInfo info) {
        this.info = info;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            App.showToastResId(App.getApplication(), R.string.status_retrieve_failed, 0);
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // skipped.
            return true;
        }
        // The status is stored through App.setRegistrationId before the participants adapter is
        // redrawn, so the row reads the new value.
        App.setRegistrationId(((Bundle) message.obj).getString(STATUS_KEY));
        GroupChatInfo.getAdapter(this.info).notifyDataSetChanged();
        return true;
    }
}
