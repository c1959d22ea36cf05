/*
 * A public, mutable HashMap with no synchronization, which any code can fill.
 */
package com.dalmelin;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in host list that name resolution falls back on last: host name to a list of InetAddress.
 * The code names no fixed addresses here, so the list starts empty.
 */
public final class HostCacheRegistry {
    public static final Map hostAddresses = new HashMap();

    private HostCacheRegistry() {
    }
}
