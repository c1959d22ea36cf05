package com.dalmelin;

import java.util.Map;

/** The receipts of a sent message (an {@link EventCounter}): for each recipient's jid, when it was delivered, read and played. */
public class RecipientStatusMap extends EventCounter {
    /** The counters under the name the message info screen reads. */
    public final Map entries = counters;
}
