/*
 * Holder of a name and four collaborators, a ValueCallback, an IntHandler, an ErrorListener and a
 * CredentialPair, stored in package-visible fields exactly as passed; nothing here checks them for
 * null.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.CredentialPair;
import com.dalmelin.protocol.ErrorListener;
import com.dalmelin.protocol.IntHandler;
import com.dalmelin.protocol.ValueCallback;

public class SessionParams {

    String name;

    ValueCallback account;

    IntHandler listener;

    ErrorListener config;

    CredentialPair callback;

    public SessionParams(String value, ValueCallback key, IntHandler handler,
                         ErrorListener errorListener, CredentialPair pair) {
        this.name = value;
        this.account = key;
        this.listener = handler;
        this.config = errorListener;
        this.callback = pair;
    }

}
