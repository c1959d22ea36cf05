/*
 * Merges what two steps note about one received message into single answers.
 */
package com.lanvedor.fieldstats;

/**
 * What the steps that read a received message note about it: the decrypting step sets {@code result} and
 * {@code failureCode}, the step that checks the plaintext sets {@code successful}, {@code failureReason} and
 * {@code messageMediaType}. {@link E2eMessageRecvStats} is the event recorded from it.
 */
public abstract class MessageReceiveEvent extends FieldStatsRecord {
    public Double successful;
    public Double failureReason;
    public Double messageMediaType;
    public Double result;
    public Double failureCode;

    MessageReceiveEvent() {}

    /** Failed when either step says so. */
    Double isSuccessful() {
        // A result of exactly 0.0 from the decrypting step wins and is returned. Otherwise
        // successful is returned, so result 1.0 with successful null gives null.
        return result != null && result.doubleValue() == 0.0 ? result : successful;
    }

    Double getFailureReason() {
        // The checking step's failureReason wins over the decrypting step's failureCode. The
        // result is null only when both are null.
        return failureReason != null ? failureReason : failureCode;
    }
}
