package com.google;

/**
 * A protocol buffer could not be parsed. The message classes throw it without declaring it, and
 * callers catch it under this short name; {@link InvalidProtocolBufferException} is the kind the
 * runtime throws.
 */
public class y extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public y(String message) {
        super(message);
    }
}
