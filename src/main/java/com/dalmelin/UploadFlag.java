/*
 * A single-constant enum; its name and ordinal are its only data.
 */
package com.dalmelin;

/** What a log upload carries: ANR, the log of a time the app stopped answering. */
public enum UploadFlag {
    ANR
}
