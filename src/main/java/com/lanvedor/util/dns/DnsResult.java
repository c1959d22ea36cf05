/*
 * Immutable pair of an address and an expiry time, both set once in the constructor.
 */
package com.lanvedor.util.dns;

import java.net.InetAddress;

/** An address that a direct DNS query returned, with the time its answer expires. */
class DnsResult {
    final InetAddress address;
    final long expiry;

    DnsResult(InetAddress address, long expiry) {
        this.address = address;
        this.expiry = expiry;
    }
}
