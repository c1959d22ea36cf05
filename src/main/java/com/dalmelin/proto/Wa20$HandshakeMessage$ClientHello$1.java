package com.dalmelin.proto;

import com.google.bm;
import com.google.c5;
import com.google.cF;

/**
 * Parser for ClientHello that fills a new message through its stream constructor.
 */
final class Wa20$HandshakeMessage$ClientHello$1 extends bm {
    Wa20$HandshakeMessage$ClientHello$1() {
    }

    public Wa20$HandshakeMessage$ClientHello parsePartialFrom_2(c5 input, cF extensionRegistry) {
        return new Wa20$HandshakeMessage$ClientHello(input, extensionRegistry, (Wa20$1) null);
    }

    @Override
    public Object parsePartialFrom(c5 input, cF extensionRegistry) {
        return parsePartialFrom_2(input, extensionRegistry);
    }
}
