/*
 * Common type for ClientHello and its builder, adding no methods.
 */
package com.dalmelin.proto;

import com.google.MessageOrBuilder;

public interface Wa20$HandshakeMessage$ClientHelloOrBuilder
        extends MessageOrBuilder {
}
