/*
 * Immutable value holding four booleans. toString interleaves them with four table strings.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

final class FlagSet {

    private static final String[] strings;

    public final boolean first;
    public final boolean second;
    public final boolean third;
    public final boolean fourth;
    

    // Decodes the obfuscated string table.
    static {
    	// Each loop pass converts one string with GB.StartApp and stores it. n moves from -1
    	// through 0, 1 and 2, filling slots 0 to 3 in turn, and only the last step assigns the
    	// finished array to strings and leaves the loop.
    	String[] strArray = new String[4];
    
    	String s = "";
    	int n = -1;
    	String[] stringArray = strArray;
    	int n2 = 0;
    	while (true) {
    		char[] cArray;
	        char[] cArray2 = cArray = s.toCharArray();
	        int n3 = cArray.length;
	        for (int i = 0; n3 > i; ++i) {
	            char c = cArray[i];
	            int n4 = i % 5;
	            char c2 = n4 != 0 ? (n4 != 1 ? (n4 != 2 ? (n4 != 3 ? '?' : 'x') : '`') : 'I') : 'n';
	            cArray[i] = (char)(c ^ c2);
	        }
	        String s2 = new String(cArray2).intern();
	        String decrypted = GB.StartApp(s2);
	        switch (n) {
	            default: {
	                stringArray[n2] = decrypted;
	                s = s2 = "";
	                n2 = 1;
	                stringArray = strArray;
	                n = 0;
	            }
	                continue;
	            case 0: {
	                stringArray[n2] = decrypted;
	                s = s2 = "";
	                n2 = 2;
	                stringArray = strArray;
	                n = 1;
	            }
	                continue;
	            case 1: {
	                stringArray[n2] = decrypted;
	                s = s2 = "";
	                n2 = 3;
	                stringArray = strArray;
	                n = 2;
	            }
	                continue;
	            case 2: {
	                stringArray[n2] = decrypted;
	                strings = stringArray;
	            }
	                break;
	        }
	        break;
    	}
    }

    public FlagSet(boolean bl, boolean bl2, boolean bl3, boolean bl4) {
        this.first = bl;
        this.second = bl2;
        this.third = bl3;
        this.fourth = bl4;
    }

    @Override
    public String toString() {
        // The output order is first, second, fourth, third, preceded by strings[2], [1], [3] and
        // [0] respectively. It is not the field declaration order. The trailing empty string adds
        // nothing.
        return strings[2] + this.first + strings[1] + this.second + strings[3] + this.fourth + strings[0] + this.third + "";
    }

}
