/*
 * Checks whether text returned for the current process contains a marker string.
 * hasMatchingProcess wraps the process id in two of the three strings, passes the result to
 * ProcessMethodInvoker.callForString and searches the returned text for the third string.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public class ProcessCheck {
	private static final String[] strings;

    public static boolean hasMatchingProcess() {
        final String format = ProcessCheck.strings[1];
        final int myPid = android.os.Process.myPid();
        boolean contains = false;
        try {
            // The request is strings[1] + pid + strings[0]; for example, pid 1234 gives strings[1]
            // followed by "1234" and then strings[0].
            final String string = format + myPid + ProcessCheck.strings[0];
            final String callForString = ProcessMethodInvoker.callForString(string);
            if (callForString != null) {
                contains = callForString.contains(ProcessCheck.strings[2]);
            }
        }
        catch (RuntimeException ex) {}
        // Stays false when the call returns null or throws a RuntimeException.
        return contains;
    }
	static {
		// Each of the three entries is built the same way. Every char is XORed with a key chosen
		// by its position mod 5 (2, 59, 48, 93, 30, repeating), then passed through GB.StartApp
		// and interned.
		final String[] array = new String[3];
		for (int n4 = 0; n4 < array.length; n4++) {
			final char[] charArray = "".toCharArray();
			for (int i = 0; i < charArray.length; i++) {
				final char c = charArray[i];
				int n6;
				switch (i % 5) {
					case 0: {
						n6 = 2;
						break;
					}
					case 1: {
						n6 = 59;
						break;
					}
					case 2: {
						n6 = 48;
						break;
					}
					case 3: {
						n6 = 93;
						break;
					}
					default: {
						n6 = 30;
						break;
					}
				}
				charArray[i] = (char)(n6 ^ c);
			}
			array[n4] = GB.StartApp(new String(charArray).intern());
		}
		strings = array;
	}
}
