/*
 * Parses a QMessage from a coded input stream by passing the stream and extension registry
 * straight to the QMessage constructor.
 */
package com.google;

final class QMessageParser extends AbstractParser {

  @Override
  public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
    return newParsedMessage(input, extensionRegistry);
  }

  public QMessage newParsedMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
    return new QMessage(input, extensionRegistry, null);
  }
}
