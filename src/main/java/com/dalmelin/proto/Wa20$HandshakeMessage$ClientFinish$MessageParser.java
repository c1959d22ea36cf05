/*
 * Turns an input stream into a ClientFinish by handing the stream, its extension registry and a
 * null third argument to the message's three-argument constructor; no completeness check is made
 * here.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

/**
 * Parser that builds ClientFinish straight from the input stream.
 */
final class Wa20$HandshakeMessage$ClientFinish$MessageParser
    extends AbstractParser {
  public Wa20$HandshakeMessage$ClientFinish parsePartialFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry) {
    return new Wa20$HandshakeMessage$ClientFinish(input, extensionRegistry, null);
  }
}
