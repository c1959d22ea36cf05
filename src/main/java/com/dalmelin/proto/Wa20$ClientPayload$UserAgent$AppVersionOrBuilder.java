/*
 * Common read-side type of the message and its builder; it adds no members.
 */
package com.dalmelin.proto;

import com.google.MessageOrBuilder;

public interface Wa20$ClientPayload$UserAgent$AppVersionOrBuilder extends MessageOrBuilder {
}
