package com.dalmelin.messaging;

/** A group of messages the connection reports together to {@link MessageCallbacks2}. */
public class MessageTuple {
}
