/*
 * Read-only type implemented by the handshake message; adds nothing to MessageOrBuilder.
 */
package com.dalmelin.proto;

import com.google.MessageOrBuilder;

public interface Wa20$HandshakeMessageOrBuilder extends MessageOrBuilder {
}
