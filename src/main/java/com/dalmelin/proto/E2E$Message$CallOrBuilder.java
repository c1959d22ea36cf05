/*
 * Common type for Call and its builder, adding nothing to MessageOrBuilder.
 */
package com.dalmelin.proto;

import com.google.MessageOrBuilder;

public interface E2E$Message$CallOrBuilder extends MessageOrBuilder {
}
