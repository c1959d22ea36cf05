package com.dalmelin.messaging;

/** A batch of queued messages the connection reports to {@link MessageCallbacks2}. */
public class MessageBatch {
}
