package com.dalmelin.proto;

import com.google.InternalDescriptorAssigner;
import com.google.ExtensionRegistry;
import com.google.FileDescriptor;

/**
 * Descriptor assignment callback that passes the root file descriptor to E2E.initDescriptor and
 * returns null, so no extension registry is supplied.
 */
final class E2EDescriptorAssigner implements InternalDescriptorAssigner {
    E2EDescriptorAssigner() {
    }

    @Override
    public ExtensionRegistry assignDescriptors(FileDescriptor root) {
        E2E.initDescriptor(root);
        return null;
    }
}
