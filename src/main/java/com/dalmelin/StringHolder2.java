package com.dalmelin;

/**
 * StringSupplier that returns whatever its mutable value currently holds, including null.
 */
class StringHolder2 implements StringSupplier {
    String value;

    public StringHolder2(String str) {
        this.value = str;
    }

    public String getText() {
        return this.value;
    }
}
