/*
 * Holds a username and password, rejecting a null for either at construction with an
 * IllegalArgumentException carrying a message built once at class load.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

/**
 * A pair of non-null strings
 */
public class CredentialPair {
	private static final String message;
	/**
	 * The fields stay public and writable, so the non-null rule holds only when the constructor
	 * runs.
	 */
	public String username;
	public String password;
	static {
		String s = "";
		char[] chars = s.toCharArray();
		s = null;
		int len = chars.length;
		// Characters are XORed with a key repeating every five positions before GB.StartApp gets
		// the text.
		for (int i=0;i<len;++i) { char c = chars[i]; int k; switch (i % 5) { case 0 : k = 2; break; case 1 : k = 81; break; case 2 : k = 72; break; case 3 : k = 2; break; default: k = 62; break; } chars[i] = (char)(c ^ k);}
		s = new String(chars);
		s = s.intern();
		message = GB.StartApp(s);
	}
	
    public CredentialPair(String username, String password) {
        if (username == null || password == null) {
            {
				try {
					throw new IllegalArgumentException(message);
				} catch (IllegalArgumentException e) {
					throw e;
				}
			}
        }
        this.username = username;
        this.password = password;
    }
}
