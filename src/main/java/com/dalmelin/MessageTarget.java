package com.dalmelin;

/** The target of a {@link MessagePayload}. */
public class MessageTarget {
}
