package com.dalmelin;

/** The owner of a {@link MessagePayload}. */
public class MessageOwner {
}
