/*
 * One callback method, which receives the built root FileDescriptor and answers with an
 * ExtensionRegistry.
 */
package com.google;

/**
 * Called once a file's descriptor is built, so that the file's outer class can take its message
 * descriptors from it; it may return the extensions of the file.
 */
public interface InternalDescriptorAssigner {
    ExtensionRegistry assignDescriptors(FileDescriptor root);
}
