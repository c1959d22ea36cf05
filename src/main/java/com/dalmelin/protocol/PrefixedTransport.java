package com.dalmelin.protocol;

import java.io.Writer;

/**
 * A decorator for transports that writes an arbitrary prefix and each
 * protocol node it returns to the given writer
 */
public final class PrefixedTransport implements NodeProvider {
    private final NodeProvider primaryTransport;
    private final NodeProvider fallbackTransport;
    private final Writer writer;
    private final NodeSerializer serializer;
    private final String prefix;

    /**
     * Creates the transport
     * @param primaryTransport transport to read next nodes from
     * @param fallbackTransport transport to parse byte buffers with
     * @param writer writer to store the log of prefixes and serialized form
     *  of messages read via respective transports
     * @param prefix text written before each logged node
     */
    public PrefixedTransport(NodeProvider primaryTransport, NodeProvider fallbackTransport, Writer writer, String prefix) {
        this.primaryTransport = primaryTransport;
        this.fallbackTransport = fallbackTransport;
        this.writer = writer;
        this.serializer = new XmlSerializer(writer);
        this.prefix = prefix;
    }

    public ProtocolNode getNode() {
        ProtocolNode pnode = primaryTransport.getNode();
        try {
            writer.write(prefix);
            serializer.writeNode(pnode);
        } catch (Throwable t) {
            // don't sweat
        }
        return pnode;
    }

    public ProtocolNode parseNode(byte[] dataBuffer) {
        ProtocolNode pnode = fallbackTransport.parseNode(dataBuffer);
        try {
            writer.write(prefix);
            serializer.writeNode(pnode);
        } catch (Throwable t) {
            // don't sweat
        }
        return pnode;
    }

    public String getName() {
        return primaryTransport.getName();
    }
}
