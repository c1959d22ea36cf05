/*
 * Wraps the Descriptor that GeneratedMessage and its builder read directly in
 * getDescriptorForType. ensureFieldAccessorsInitialized ignores both class arguments and returns
 * the same table, so it can be called any number of times.
 */
package com.google;

/**
 * The descriptor of a message type as its message and builder classes reach it;
 * {@code ensureFieldAccessorsInitialized} is the call they make for it.
 * The messages read and write their own fields, so no reflective accessors are built.
 */
public final class FieldAccessorTable {
    final Descriptor descriptor;

    public FieldAccessorTable(Descriptor descriptor) {
        this.descriptor = descriptor;
    }

    public FieldAccessorTable ensureFieldAccessorsInitialized(Class<?> messageClass, Class<?> builderClass) {
        return this;
    }

    public Descriptor getDescriptor() {
        return descriptor;
    }
}
