/*
 * Shared type for ServerHello and its builder, which declares no methods.
 */
package com.dalmelin.proto;

import com.google.MessageOrBuilder;

public interface Wa20$HandshakeMessage$ServerHelloOrBuilder
extends MessageOrBuilder {
}
