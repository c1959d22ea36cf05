package com.dalmelin.proto;

import com.google.bm;
import com.google.c5;
import com.google.cF;

final class E2EMessageParser extends bm {
    E2EMessageParser() {
    }

    /**
     * Typed entry point. The generic override below forwards here, so both paths build the same
     * message.
     */
    public E2E$Message parsePartialFrom_2(c5 input, cF extensionRegistry) {
        return new E2E$Message(input, extensionRegistry, null);
    }

    @Override
    public Object parsePartialFrom(c5 input, cF extensionRegistry) {
        return parsePartialFrom_2(input, extensionRegistry);
    }
}
