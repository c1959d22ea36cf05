package com.dalmelin.protocol;

import java.util.Hashtable;

/** The values of a request the app's main handler passes on to the chat connection (message what 1). */
public class RequestParams {
    public final Hashtable values = new Hashtable();
}
