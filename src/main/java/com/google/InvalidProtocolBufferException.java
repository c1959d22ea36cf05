/*
 * An unchecked exception for parse failures. The package factories build the standard messages,
 * and setUnfinishedMessage attaches the partial result and returns the same exception, so both fit
 * in one throw expression.
 */
package com.google;

/**
 * Thrown when the bytes read are not a valid message. It carries the part of the message that was
 * read before the failure, so a builder can keep what was parsed.
 */
public class InvalidProtocolBufferException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Null unless setUnfinishedMessage was called; missingRequiredFields always sets it.
     */
    private Object unfinishedMessage;

    public InvalidProtocolBufferException(String message) {
        super(message);
    }

    public InvalidProtocolBufferException setUnfinishedMessage(Object message) {
        this.unfinishedMessage = message;
        return this;
    }

    public Object getUnfinishedMessage() {
        return unfinishedMessage;
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw truncatedMessage().
     */
    static InvalidProtocolBufferException truncatedMessage() {
        return new InvalidProtocolBufferException("While parsing a protocol message, the input ended unexpectedly.");
    }

    static InvalidProtocolBufferException invalidEndTag() {
        return new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
    }

    static InvalidProtocolBufferException missingRequiredFields(Object message) {
        return new InvalidProtocolBufferException("Message missing required fields.").setUnfinishedMessage(message);
    }
}
