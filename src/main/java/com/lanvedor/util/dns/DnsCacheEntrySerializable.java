/*
 * Holds an address, an optional absolute expiry in milliseconds and a port, which defaults to 443,
 * and turns them into a socket address. A null expiry never expires; parseFallbackIpString builds
 * such entries from text. The two boolean flags are plain mutable fields that this class never
 * sets.
 */
package com.lanvedor.util.dns;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * A cached address: one that a lookup returned (expiring), or a chat server address that the server
 * handed the client as a fallback ("address" or "address:port", kept until replaced).
 */
public class DnsCacheEntrySerializable implements Serializable {
    private static final long serialVersionUID = 1L;

    public final InetAddress inetAddress;
    /**
     * Compared with System.currentTimeMillis; null for entries that do not expire.
     */
    public final Long expiry;
    public final int port;
    public boolean forceOverride;
    public boolean secureSocket;

    public DnsCacheEntrySerializable(Long expiry, InetAddress inetAddress) {
        this(expiry, inetAddress, 443);
    }

    private DnsCacheEntrySerializable(Long expiry, InetAddress inetAddress, int port) {
        this.expiry = expiry;
        this.inetAddress = inetAddress;
        this.port = port;
    }

    public boolean isExpired() {
        // An entry counts as expired only once its expiry lies strictly in the past.
        return expiry != null && expiry.longValue() < System.currentTimeMillis();
    }

    public InetSocketAddress getInetSocketAddress() {
        return new InetSocketAddress(inetAddress, port);
    }

    /** Reads a numeric address with an optional port; anything else gives null. */
    public static DnsCacheEntrySerializable parseFallbackIpString(String text) {
        if (text == null) {
            return null;
        }
        String address = text.trim();
        int port = 443;
        int colon = address.lastIndexOf(':');
        if (colon > 0 && address.indexOf(':') == colon) {
            try {
                port = Integer.parseInt(address.substring(colon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
            address = address.substring(0, colon);
        }
        // Only strings of digits and dots, or of hex digits and colons, reach getByName, and ports
        // outside 1 to 65535 are refused.
        if (port <= 0 || port > 65535 || !address.matches("[0-9.]+|[0-9a-fA-F:]+")) {
            return null;
        }
        try {
            // Any string that getByName cannot turn into an address gives null instead of an
            // exception.
            return new DnsCacheEntrySerializable(null, InetAddress.getByName(address), port);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
