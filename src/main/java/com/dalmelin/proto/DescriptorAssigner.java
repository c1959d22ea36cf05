package com.dalmelin.proto;

import com.google.ExtensionRegistry;
import com.google.bM;
import com.google.dV;

final class DescriptorAssigner
implements bM {
    /**
     * Passes the file descriptor to Wa20.initDescriptor; returning null registers no extensions.
     */
    @Override
    public ExtensionRegistry assignDescriptors(dV fileDescriptor) {
        Wa20.initDescriptor(fileDescriptor);
        return null;
    }
}
