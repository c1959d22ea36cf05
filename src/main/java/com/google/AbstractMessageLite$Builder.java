/*
 * Casts the results of the interface's clone and stream mergeFrom to this builder type, so
 * subclasses can narrow them further in turn. A ClassCastException results if an implementation
 * returns anything else.
 */
package com.google;

import java.io.IOException;

/**
 * Base of all builders. {@code clone_2()} and {@code mergeFrom_2(...)} are the typed forms of
 * {@code clone()} and {@code mergeFrom(...)} that a builder may narrow further.
 */
public abstract class AbstractMessageLite$Builder implements Message$Builder {

    @Override
    public abstract Object clone();

    public AbstractMessageLite$Builder clone_2() {
        return (AbstractMessageLite$Builder) clone();
    }

    public AbstractMessageLite$Builder mergeFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return (AbstractMessageLite$Builder) mergeFrom(input, extensionRegistry);
    }
}
