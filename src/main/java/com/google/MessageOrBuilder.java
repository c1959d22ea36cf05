/*
 * The three queries that a message and its builder share through this common supertype.
 */
package com.google;

/**
 * What a message and its builder both answer.
 */
public interface MessageOrBuilder {
    Message getDefaultInstanceForType();

    boolean isInitialized();

    Descriptor getDescriptorForType();
}
