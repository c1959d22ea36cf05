/*
 * Holds one compile-time zero constant for other classes to read.
 */
package com.dalmelin;

/** The time an item that stands for nothing (an empty gallery entry) reports: none. */
class DeleteTwoStepVerificationTask {
    static final long emptyTimestamp = 0L;
}
