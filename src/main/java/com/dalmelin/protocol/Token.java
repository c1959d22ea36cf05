package com.dalmelin.protocol;

import com.gb.atnfas.GB;

public class Token
{
    public final String key;
    public final boolean enabled;
    public final String label;
    // The same key under the names its callers use: the chat's jid (label), whether it is our own message, its id (key).
    public final String remoteJid;
    public final String jid;
    public final boolean fromMe;
    public final boolean outgoing;
    public final boolean flag;
    public final String id;
    
    private static final String[] LITERALS;

    static {
        LITERALS = new String[]{decode(""), decode(""), decode("")};
    }

    private static String decode(final String input)
    {
        final char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 5) {
                case 0: chars[i] ^= 4; break;
                case 1: chars[i] ^= 36; break;
                case 2: chars[i] ^= 53; break;
                case 3: chars[i] ^= 47; break;
                default: chars[i] ^= 119;
            }
        }
        return GB.StartApp(new String(chars).intern());
    }

    public Token(final String label, final boolean enabled, final String key)
    {
        this.key = key;
        this.enabled = enabled;
        this.label = label;
        this.remoteJid = label;
        this.jid = label;
        this.fromMe = enabled;
        this.outgoing = enabled;
        this.flag = enabled;
        this.id = key;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof Token)) {
            return false;
        }
        final Token other = (Token)o;
        if (this.enabled != other.enabled) {
            return false;
        }
        if (null == this.key) {
            if (null != other.key) {
                return false;
            }
        }
        else if (!this.key.equals(other.key)) {
            return false;
        }
        if (null == this.label) {
            if (null != other.label) {
                return false;
            }
        }
        else if (!this.label.equals(other.label)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = (this.enabled ? 1231 : 1237) + prime;
        result = result * 31 + ((null == this.label) ? 0 : this.label.hashCode());
        result = result * 31 + ((null == this.key) ? 0 : this.key.hashCode());
        return result;
    }

    @Override
    public String toString()
    {
        return LITERALS[0] + this.label + LITERALS[1] + this.enabled + LITERALS[2] + this.key + "";
    }
}
