/*
 * Represents a question entry that can be read from a wire-format DNS message at a given offset,
 * or written to a stream. parse reads the name with DnsName and then the two 16-bit fields after
 * it; getLength tells a caller where the next entry begins.
 */
package com.lanvedor.util.dns;

import java.io.IOException;
import java.io.OutputStream;

/** One entry of a DNS message's question section: a name, a type and a class. */
class DnsQuestion {
    private final DnsName name;
    private final short type;
    private final short questionClass;

    private DnsQuestion(DnsName name, short type, short questionClass) {
        this.name = name;
        this.type = type;
        this.questionClass = questionClass;
    }

    static DnsQuestion create(DnsName name, short type, short questionClass) {
        return new DnsQuestion(name, type, questionClass);
    }

    static DnsQuestion parse(byte[] data, int offset) {
        DnsName name = DnsName.parse(data, offset);
        // The name's encoded length gives the position of the type field.
        int pos = offset + name.getLength();
        // Four bytes must remain for type and class, or the message is cut short and
        // IllegalArgumentException is thrown.
        if (data.length < pos + 4) {
            throw new IllegalArgumentException();
        }
        return new DnsQuestion(name, DnsBytes.readShort(data, pos), DnsBytes.readShort(data, pos + 2));
    }

    int getLength() {
        // Name bytes plus two 16-bit fields: a 12-byte name gives 16.
        return name.getLength() + 4;
    }

    void write(OutputStream os) throws IOException {
        name.write(os);
        DnsBytes.writeShort(os, type);
        DnsBytes.writeShort(os, questionClass);
    }
}
