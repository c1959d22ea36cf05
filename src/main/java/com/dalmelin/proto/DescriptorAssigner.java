/*
 * Descriptor callback that passes the built file descriptor to Wa20.initDescriptor and supplies no
 * extension registry.
 */
package com.dalmelin.proto;

import com.google.ExtensionRegistry;
import com.google.InternalDescriptorAssigner;
import com.google.FileDescriptor;

final class DescriptorAssigner
implements InternalDescriptorAssigner {
    @Override
    public ExtensionRegistry assignDescriptors(FileDescriptor fileDescriptor) {
        Wa20.initDescriptor(fileDescriptor);
        return null;
    }
}
