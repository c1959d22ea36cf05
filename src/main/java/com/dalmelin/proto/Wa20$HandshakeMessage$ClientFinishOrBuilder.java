/*
 * Common type for ClientFinish and its builder; adds nothing to MessageOrBuilder.
 */
package com.dalmelin.proto;

import com.google.MessageOrBuilder;

public interface Wa20$HandshakeMessage$ClientFinishOrBuilder extends MessageOrBuilder {
}
