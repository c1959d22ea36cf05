/*
 * Plain holder pairing a boxed, possibly null timestamp with a label string.
 */
package com.dalmelin;

public class PendingMessageInfo {
    public Long timestamp;
    public String label;
}
