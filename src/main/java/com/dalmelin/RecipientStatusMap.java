package com.dalmelin;

import java.util.LinkedHashMap;
import java.util.Map;

/** The receipts of a sent message: for each recipient's jid, when it was delivered, read and played. */
public class RecipientStatusMap {
    /** Recipient jid to {@link CallTimestamps}; {@link #counters} is the same map. */
    public final Map entries = new LinkedHashMap();
    public final Map counters = entries;
}
