/*
 * Adds a public int status to ChatMessage, read and written directly.
 */
package com.dalmelin.protocol;

/** The answer to a linked web session's media upload: the status code and, when it worked, the media's url. */
public class UploadResponse extends ChatMessage {
    public int status;
}
