/*
 * Interface for the message and its builder, adding nothing to MessageOrBuilder.
 */
package com.dalmelin.proto;

import com.google.MessageOrBuilder;

public abstract interface Wa20$NoiseCertificateOrBuilder
  extends MessageOrBuilder
{}
