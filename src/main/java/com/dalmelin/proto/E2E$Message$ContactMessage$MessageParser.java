/*
 * Parser for ContactMessage: each parsePartialFrom call constructs a new ContactMessage by reading
 * from the given stream with the given extension registry.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

final class E2E$Message$ContactMessage$MessageParser extends AbstractParser {
   public E2E$Message$ContactMessage parsePartialTyped(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return new E2E$Message$ContactMessage(input, extensionRegistry, null);
   }

   @Override
   public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return this.parsePartialTyped(input, extensionRegistry);
   }
}
