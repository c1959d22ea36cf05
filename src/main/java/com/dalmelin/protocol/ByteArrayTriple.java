/*
 * Groups three byte arrays under final references; callers can still change the arrays' contents.
 */
package com.dalmelin.protocol;

public final class ByteArrayTriple {
    public final byte[] first;
    public final byte[] second;
    public final byte[] third;

    public ByteArrayTriple(byte[] first, byte[] second, byte[] third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
