/*
 * Parser that builds a ParsedMessage from a CodedInputStream and an extension registry;
 * parsePartialFrom just delegates to parseMessage.
 */
package com.google;

final class MessageParserFactory extends AbstractParser {
	public ParsedMessage parseMessage(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) {
		return new ParsedMessage(input, extensionRegistry, null);
	}

	public Object parsePartialFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) {
		return parseMessage(input, extensionRegistry);
	}
}
