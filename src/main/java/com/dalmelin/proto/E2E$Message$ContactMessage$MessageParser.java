package com.dalmelin.proto;

import com.google.bm;
import com.google.c5;
import com.google.cF;

/**
 * Parses each ContactMessage straight from the input. parsePartialFrom delegates to the typed
 * method.
 */
final class E2E$Message$ContactMessage$MessageParser extends bm {
   public E2E$Message$ContactMessage parsePartialTyped(c5 input, cF extensionRegistry) {
      return new E2E$Message$ContactMessage(input, extensionRegistry, (E2E$AccessTag)null);
   }

   @Override
   public Object parsePartialFrom(c5 input, cF extensionRegistry) {
      return this.parsePartialTyped(input, extensionRegistry);
   }
}
