/*
 * Parser that builds a ParsedObject from a CodedInputStream and an extension registry;
 * parsePartialFrom just delegates to parseMessage.
 */
package com.google;

final class ObjectParserFactory extends AbstractParser {
	public ParsedObject parseMessage(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) {
		return new ParsedObject(input, extensionRegistry, null);
	}

	public Object parsePartialFrom(CodedInputStream inputStream, ExtensionRegistryLite registry) {
		 return parseMessage(inputStream, registry);
		}
}
