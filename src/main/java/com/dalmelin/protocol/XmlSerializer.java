package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.io.IOException;
import java.io.Writer;

public final class XmlSerializer implements NodeSerializer
{

    private static final String[] EMPTY_TAGS;
    
    private final Writer out;

    
    private static final String[] LITERALS;

    private static final String[] ATTR_NAMES;
    private static final String[] TAG_NAMES;
    
    static {
        LITERALS = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
        EMPTY_TAGS = new String[]{decode("")};
        ATTR_NAMES = new String[]{decode(""), decode("")};
        TAG_NAMES = new String[]{decode(""), decode("")};
    }

    private static String decode(final String input)
    {
        final char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 5) {
                case 0: chars[i] ^= 119; break;
                case 1: chars[i] ^= 92; break;
                case 2: chars[i] ^= 14; break;
                case 3: chars[i] ^= 83; break;
                default: chars[i] ^= 114;
            }
        }
        return GB.StartApp(new String(chars).intern());
    }
   
    public XmlSerializer(final Writer out)
    {
        this.out = out;
    }
    
    private void writeChild(final ProtocolNode node)
    {
        writeTag(node);
    }
   
    private static boolean isSpecialAttribute(final String tagName, final String attrName)
    {
        for (int i = 0; i < TAG_NAMES.length; i++) {
            if (TAG_NAMES[i].equals(tagName)) {
                for (int j = 0; j < ATTR_NAMES.length; j++) {
                    if (ATTR_NAMES[j].equals(attrName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private static boolean isEmptyTag(final String tagName) {
        for (int i = 0; i < EMPTY_TAGS.length; ++i) {
            if (EMPTY_TAGS[i].equals(tagName)) {
                return true;
            }
        }
        return false;
    }
    
    private void writeTag(final ProtocolNode node) {
        try {
            out.write('<');
            out.write(node.name);


            // attributes
            if (node.attributes != null) {
                for (int i = 0; i < node.attributes.length; ++i) {
                    out.write(' ');
                    out.write(node.attributes[i].value);
                    out.write(LITERALS[1]);
                    if (isSpecialAttribute(node.name, node.attributes[i].value)) {
                        // the value of these attributes is replaced by a fixed text
                        out.write(LITERALS[3]);
                    } else {
                        writeEncoded(node.attributes[i].name);
                    }
                    out.write('\'');
                }
            }

            if (node.content == null && node.children == null) {
                // single tag
                out.write(LITERALS[2]);
                return;
            }

            if (isEmptyTag(node.name)) {
                out.write(LITERALS[4]);
                out.write(node.name);
                out.write('>');
                return;
            }
            out.write('>');

            // content
            if (node.content != null) {
                writeEncodedBytes(node.content);
            }
            if (node.children != null) {
                for (int i = 0; i < node.children.length; ++i) {
                    writeChild(node.children[i]);
                }
            }

            out.write(LITERALS[5]);
            out.write(node.name);
            out.write('>');
        } catch (final IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public synchronized void reset()
    {
        try {
            out.write(LITERALS[0]);
            out.flush();
        } catch (final IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public synchronized void writeNodeWithFlags(final ProtocolNode node, final int flags)
    {
        try {
            if(node == null) {
                out.write(' ');
            } else {
                writeChild(node);
            }
                
            if (0 != (flags & 1)) {
                out.flush();
            }
        } catch (final IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    void writeEncoded(final String s)
    {
        writeEncodedBytes(s.getBytes());
    }
    
    void writeEncodedBytes(final byte[] bytes)
    {
        // percent-encode bytes outside the printable ASCII range and '%'
        final StringBuilder buf = new StringBuilder();
        for (int i = 0, n = bytes.length; i < n; ++i) {
            final int b = bytes[i];
            if (b < '!' || b == '%' || b > '~') {
                buf.append('%');
                final String h = Integer.toHexString(0xff & b);
                if (h.length() == 1) {
                    buf.append('0');
                }
                buf.append(h);
            } else {
                buf.append((char) b);
            }
        }
        try {
            out.write(buf.toString());
        } catch (final IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public byte[] serialize(ProtocolNode node) {
        throw new UnsupportedOperationException();
    }

    @Override
    public synchronized void writeNode(ProtocolNode node)
    {
        writeNodeWithFlags(node, 1);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T
    {
        throw (T) t;
    }
}
