package com.dalmelin.proto;

import com.google.bm;
import com.google.c5;
import com.google.cF;

/**
 * Parser that builds ClientFinish straight from the input stream.
 */
final class Wa20$HandshakeMessage$ClientFinish$1
    extends bm {
  public Wa20$HandshakeMessage$ClientFinish parsePartialFrom(
      c5 input,
      cF extensionRegistry) {
    return new Wa20$HandshakeMessage$ClientFinish(input, extensionRegistry, null);
  }
}
