/*
 * Posts 1 to the delete-account screen's handler when the answered jid equals this phone's own
 * jid, and 2 otherwise; a null jid gives 2, since equals is called on the phone's own jid.
 */
package com.dalmelin;

import com.dalmelin.protocol.ValueCallback;

/**
 * The server's answer to the number typed to delete the account: the account it belongs to. The account is
 * deleted when that is this phone's account; otherwise the screen tells the number does not match.
 */
class RegistrationCallback implements ValueCallback {
    final DeleteAccountOwner owner;

    RegistrationCallback(DeleteAccountOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(String jid) {
        DeleteAccount.getHandler(this.owner.account).sendEmptyMessage(App.me.jabber_id.equals(jid) ? 1 : 2);
    }
}
