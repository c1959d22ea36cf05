package com.dalmelin.proto;

import com.google.bm;
import com.google.c5;
import com.google.cF;

final class E2EAudioMessageParser extends bm {
    E2EAudioMessageParser() {
    }

    /**
     * Typed entry point. The generic override below forwards here, so both paths yield the same
     * audio message.
     */
    public E2E$Message$AudioMessage parsePartialFrom_2(c5 input, cF extensionRegistry) {
        return new E2E$Message$AudioMessage(input, extensionRegistry, null);
    }

    @Override
    public Object parsePartialFrom(c5 input, cF extensionRegistry) {
        return parsePartialFrom_2(input, extensionRegistry);
    }
}
