/*
 * Parses a noise certificate from a coded stream by handing it to the certificate's package-level
 * stream constructor; parsePartialFrom returns the result as an Object for AbstractParser.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

final class Wa20$NoiseCertificate$MessageParser extends AbstractParser {
   public Wa20$NoiseCertificate parsePartialTyped(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      // The null argument only selects the constructor overload; no initialization check happens
      // here.
      return new Wa20$NoiseCertificate(input, extensionRegistry, null);
   }

   @Override
   public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return this.parsePartialTyped(input, extensionRegistry);
   }
}
