/*
 * Forwards any IntHandler event to DeleteAccount's handler as empty message 3, ignoring the
 * integer it receives.
 */
package com.dalmelin;

import com.dalmelin.protocol.IntHandler;

/**
 * super simple handler
 */
class ProtocolEventAdapter implements IntHandler {
    final DeleteAccountOwner owner;
    ProtocolEventAdapter(DeleteAccountOwner owner2)
    {
        owner = owner2;
    }

    @Override
    public void handle(int value)
    {
        DeleteAccount.getHandler(owner.account).sendEmptyMessage(3);
    }
}
