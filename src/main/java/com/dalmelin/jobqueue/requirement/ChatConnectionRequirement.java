/*
 * Requirement that holds exactly while App.isConnected returns true; it keeps no state, so each
 * check reads the current connection.
 */
package com.dalmelin.jobqueue.requirement;

import com.dalmelin.App;

import org.whispersystems.jobqueue.requirements.Requirement;

/** A job that talks to the chat server waits until the chat connection is up. */
public final class ChatConnectionRequirement implements Requirement {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean isPresent() {
        return App.isConnected();
    }
}
