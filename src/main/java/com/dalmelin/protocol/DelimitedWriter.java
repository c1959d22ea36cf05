package com.dalmelin.protocol;

import java.io.IOException;
import java.io.Writer;

/**
 * Supports composite serialization to Writer.
 */
public final class DelimitedWriter implements NodeSerializer
{
    
    private final Writer out;
    
    private final String separator;
    private final NodeSerializer primary;
    private final NodeSerializer secondary;
    private final NodeSerializer xmlWriter;

    public DelimitedWriter(final NodeSerializer primary, final NodeSerializer secondary, final Writer out, final String separator)
    {
        this.primary = primary;
        this.secondary = secondary;
        this.out = out;
        this.xmlWriter = new XmlSerializer(out);
        this.separator = separator;
    }
    
    @Override
    public void reset()
    {
        try {
            primary.reset();
            out.write(separator);
            xmlWriter.reset();
        } catch (final IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void writeNodeWithFlags(final ProtocolNode node, final int flags)
    {
        primary.writeNodeWithFlags(node, flags);
        try {
            out.write(separator);
            xmlWriter.writeNode(node);
        } catch (final Throwable ex) {}
    }

    @Override
    public byte[] serialize(final ProtocolNode node)
    {
        try {
            out.write(separator);
            xmlWriter.writeNode(node);
        } catch (final Throwable ex) {}
        return secondary.serialize(node);
    }

    @Override
    public void writeNode(final ProtocolNode node)
    {
        primary.writeNode(node);
        try {
            out.write(separator);
            xmlWriter.writeNode(node);
        } catch (final Throwable ex) {}
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T
    {
        throw (T) t;
    }
}
