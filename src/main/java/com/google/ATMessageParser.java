/*
 * Parses an ATMessage from a coded input stream by passing the stream and extension registry
 * straight to the ATMessage constructor.
 */
package com.google;

final class ATMessageParser extends AbstractParser {

  @Override
  public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
    return newParsedMessage(input, extensionRegistry);
  }

  public ATMessage newParsedMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
    return new ATMessage(input, extensionRegistry, null);
  }
}
