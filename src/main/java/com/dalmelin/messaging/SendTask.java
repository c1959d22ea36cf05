package com.dalmelin.messaging;

/** A send the connection reports to {@link MessageCallbacks2}. */
public class SendTask {
}
