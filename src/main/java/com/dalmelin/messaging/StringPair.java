package com.dalmelin.messaging;

/**
 * Mutable key and value string pair, visible only inside this package.
 */
public class StringPair {

    String key;
    String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
