/*
 * Holds a resource record read from wire-format DNS bytes: owner name, type, class, TTL and its
 * own copy of the rdata. parse checks that the fixed fields and then the rdata both fit before
 * copying anything, and getLength gives the encoded size so a caller can step to the next record.
 * write emits the fields in the order parse reads them.
 */
package com.lanvedor.util.dns;

import java.io.IOException;
import java.io.OutputStream;

/** One resource record of a DNS message's answer section. */
class DnsRecord {
    private final DnsName name;
    private final short type;
    private final short recordClass;
    private final int ttl;
    private final byte[] rdata;

    private DnsRecord(DnsName name, short type, short recordClass, int ttl, byte[] rdata) {
        this.name = name;
        this.type = type;
        this.recordClass = recordClass;
        this.ttl = ttl;
        this.rdata = rdata;
    }

    static DnsRecord parse(byte[] data, int offset) {
        DnsName name = DnsName.parse(data, offset);
        int pos = offset + name.getLength();
        // Ten fixed bytes follow the name: type (2), class (2), TTL (4) and rdata length (2).
        if (data.length < pos + 10) {
            throw new IllegalArgumentException();
        }
        short type = DnsBytes.readShort(data, pos);
        short recordClass = DnsBytes.readShort(data, pos + 2);
        int ttl = DnsBytes.readInt(data, pos + 4);
        // The mask reads the length as unsigned, so 0xFFFF gives 65535 rather than -1, which would
        // make a negative array size.
        int rdLength = DnsBytes.readShort(data, pos + 8) & 0xffff;
        // The rdata must fit in what is left: a record that claims 4 bytes with only 3 remaining
        // throws.
        if (data.length < pos + 10 + rdLength) {
            throw new IllegalArgumentException();
        }
        byte[] rdata = new byte[rdLength];
        // Copied out, so the record does not depend on the input array afterwards.
        System.arraycopy(data, pos + 10, rdata, 0, rdLength);
        return new DnsRecord(name, type, recordClass, ttl, rdata);
    }

    int getLength() {
        return name.getLength() + 10 + rdata.length;
    }

    void write(OutputStream os) throws IOException {
        name.write(os);
        DnsBytes.writeShort(os, type);
        DnsBytes.writeShort(os, recordClass);
        DnsBytes.writeInt(os, ttl);
        // The cast keeps the low 16 bits, which matches what parse reads for any length up to
        // 65535.
        DnsBytes.writeShort(os, (short) rdata.length);
        os.write(rdata);
    }

    DnsName getName() {
        return name;
    }

    short getType() {
        return type;
    }

    short getRecordClass() {
        return recordClass;
    }

    int getTtl() {
        return ttl;
    }

    int getRdLength() {
        return rdata.length;
    }

    byte[] getRdata() {
        // Returns the record's own array, not a copy.
        return rdata;
    }
}
