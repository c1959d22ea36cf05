/*
 * Carries a message string, passing it unchanged to the PendingRequest2 constructor.
 */
package com.dalmelin;

/**
 * java app exception
 *
 */

public class AppException extends PendingRequest2 {
    public AppException(String message) {
        super(message);
    }
}
