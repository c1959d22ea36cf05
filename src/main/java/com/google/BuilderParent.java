/*
 * Implemented by GeneratedMessage$Builder's inner parent object, whose markDirty forwards to that
 * builder's onChanged.
 */
package com.google;

/**
 * The owner of a nested builder, told when the nested builder changes so that it rebuilds the
 * nested message on its next build.
 */
public interface BuilderParent {
    void markDirty();
}
