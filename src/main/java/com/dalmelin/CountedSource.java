/*
 * Pairs a string key with a CallTimestamps source, exposing the source's stage as a size and its
 * per-index timestamps as values.
 */
package com.dalmelin;

class CountedSource {
    String key;
    CallTimestamps source;

    CountedSource(String str, CallTimestamps callTimestamps) {
        this.key = str;
        this.source = callTimestamps;
    }

    int size() {
        return this.source.getStage();
    }

    long valueAt(int i) {
        return this.source.getTimestampFor(i);
    }
}
