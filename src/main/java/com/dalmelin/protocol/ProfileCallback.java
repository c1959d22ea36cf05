/*
 * Extracts profile fields from the first child of a response and posts them, with the sender, to
 * the connection's profile handler. The fields are a name and a status, each with a timestamp,
 * plus a picture id, value and expiry. readExtraAttributes collects the remaining attributes into
 * a table. Timestamps arrive in seconds and are multiplied by 1000 to get milliseconds, and a
 * missing or malformed number leaves 0.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.util.Hashtable;

class ProfileCallback extends ResponseHandler2 {
	
	final Connection client;
	
	ProfileCallback(Connection client) {
		this.client = client;
	}
	
	@Override
	public void onResponse(ProtocolNode node, String from) {
		
		node = ProtocolNode.requireNode(node.getChild(0));
		String name = node.getAttribute(S[4]);
		String nameTs_temp = node.getAttribute(S[7]);
		long nameTs = 0L;
		try {
			// For example, "1700" becomes 1700000, while null or non-numeric text throws
			// NumberFormatException and leaves 0.
			nameTs = Long.parseLong(nameTs_temp) * 1000L;
		} catch (NumberFormatException ex) {
			
		}
		String status = node.getAttribute(S[6]);
		String statusTs_temp = node.getAttribute(S[5]);
		long statusTs = 0L;
		try {
			statusTs = Long.parseLong(statusTs_temp) * 1000L;
		} catch (NumberFormatException ex) {
			
		}
		String picid = node.getAttribute(S[1]);
		String picvalue = node.getAttribute(S[3]);
		String picexp_temp = node.getAttribute(S[0]);
		long picexp = 0L;
		// Expiry has three outcomes: 0 when absent or unparsable, -1 for the S[2] marker,
		// otherwise seconds times 1000 floored at 0, so "-5" gives max(0, -5000) = 0.
		if (picexp_temp != null) {
			boolean noExpiry = picexp_temp.equals(S[2]);
			if (noExpiry) {
				picexp = -1L;
			}
			// With ProtocolFlags.state non-zero the marker is also parsed, and a successful parse
			// replaces the -1.
			if (!noExpiry || ProtocolFlags.state != 0) {
				try {
					picexp = Math.max(0L, Long.parseLong(picexp_temp) * 1000L);
				} catch (NumberFormatException ex) {
					
				}
			}
		}
		Hashtable other = new Hashtable();
		// The table is filled in place before the post.
		Connection.readExtraAttributes(client, node, other);
		
		Connection.getProfileHandler(client).postProfile(from, name, nameTs, status, statusTs, picid, picvalue, picexp, other);
		
	}
	
	private static final String[] S;
	private static final String[] encodedStrings() {
		return new String[] {
			"", "",
			"", "",
			"", "",
			"", "",
		};
	}
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 36;
					break;
				default:
					mask = 121;
					break;
			}
			chars[i] = (char) (mask ^ chars[i]);
		}
		return new String(chars).intern();
	}
	static {
		String[] encoded = encodedStrings();
		S = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			S[i] = GB.StartApp(decode(encoded[i]));
		}
	}
	
}
