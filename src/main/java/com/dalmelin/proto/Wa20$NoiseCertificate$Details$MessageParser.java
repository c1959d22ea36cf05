/*
 * Parses NoiseCertificate Details from a stream, with a typed method for package callers and the
 * Object-returning override that AbstractParser requires.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

final class Wa20$NoiseCertificate$Details$MessageParser extends AbstractParser {
   /**
    * All field reading happens in the Details stream constructor. The null argument only selects
    * that package-level overload.
    */
   public Wa20$NoiseCertificate$Details parsePartialTyped(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return new Wa20$NoiseCertificate$Details(input, extensionRegistry, null);
   }

   /**
    * Delegates to the typed method; callers through PARSER, such as Details.parseFrom, cast the
    * result.
    */
   @Override
   public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return this.parsePartialTyped(input, extensionRegistry);
   }
}
