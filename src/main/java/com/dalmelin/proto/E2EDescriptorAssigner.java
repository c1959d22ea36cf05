package com.dalmelin.proto;

import com.google.bM;
import com.google.cU;
import com.google.dV;

final class E2EDescriptorAssigner implements bM {
    E2EDescriptorAssigner() {
    }

    @Override
    public cU assignDescriptors(dV root) {
        // Passes the root to E2E and always returns null, so callers get no value back.
        E2E._access$14002(root);
        return null;
    }
}
