package com.dalmelin;

import com.gb.atnfas.GB;

public final class PrefixedValue {
   
    private static final String prefix;
    public final String value;
  
    static 
    {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int ch = chars[i];
            chars[i] = (char) (ch ^ ((i % 5) != 0 ? (i % 5) != 1 ? (i % 5) != 2 ? (i % 5) != 3 ? 22 : (char) 19 : 'G' : '\u000f' : '~'));
        }
        prefix = GB.StartApp(new String(chars).intern());
    }
    
    public PrefixedValue(final String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return new StringBuilder().append(prefix).append(this.value).append("").toString();
    }
   
}
