package com.dalmelin.messaging;

/** What the connection reports to {@link MessageCallbacks2} about a message on its way out. */
public class OutgoingMessageInfo {
}
