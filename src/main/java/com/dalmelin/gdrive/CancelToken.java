/*
 * Each default answers by negating another, and isCancelled and isReady call each other, so a
 * subclass must override at least one of those two.
 */
package com.dalmelin.gdrive;

/**
 * Tells a long Drive request whether it may go on. A token says either when it is cancelled or when it is
 * ready; the other answer follows from it.
 */
abstract class CancelToken {
    public boolean isCancelled() {
        return !isReady();
    }

    public boolean isReady() {
        return !isCancelled();
    }

    public boolean isActive() {
        return !isCancelled();
    }

    public boolean isValid() {
        return isActive();
    }
}
