package com.dalmelin.proto;

import com.google.MessageOrBuilder;

/**
 * Shared read view of the message and its builder.
 */
public interface E2E$Message$AudioMessageOrBuilder extends MessageOrBuilder {
}
