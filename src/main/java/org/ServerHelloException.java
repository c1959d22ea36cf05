/*
 * Checked exception that carries a ServerHello handshake message, which callers read back through
 * getServerHello.
 */
package org;

import com.dalmelin.proto.Wa20$HandshakeMessage$ServerHello;

class ServerHelloException extends Exception {
    private final Wa20$HandshakeMessage$ServerHello hello;

    public ServerHelloException(Wa20$HandshakeMessage$ServerHello serverHello) {
        this.hello = serverHello;
    }

    public Wa20$HandshakeMessage$ServerHello getServerHello() {
        return this.hello;
    }
}
