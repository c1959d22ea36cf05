/*
 * Turns a response into a name-to-value table and hands it to the connection's handler through
 * onAttributeMap. onResponse steps down to the first child, checks its name, then reads each
 * entry's name and type attributes. The stored value is the type string itself unless the type
 * matches S[3], in which case it comes from an attribute of a nested element. The lookup keys in S
 * are filled once by the static initializer when the class loads.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.util.Hashtable;

class AttributeMapCallback extends ResponseHandler2 {
	
	final Connection client;
	
	AttributeMapCallback(Connection client) {
		this.client = client;
	}
	
	@Override
	public void onStatus(int result) {
		// No operation
	}
	
	@Override
	public void onResponse(ProtocolNode node, String from) {
		int flag = ProtocolFlags.state;
		node = node.getChild(0);
		Hashtable pairs = new Hashtable();
		ProtocolNode.requireName(node, S[2]);
		if (node.children != null) {
			for (int i = 0; i < node.children.length; ++i) {
				ProtocolNode child = node.children[i];
				ProtocolNode.requireName(child, S[4]);
				String name = child.getAttribute(S[5]);
				String type = child.getAttribute(S[6]);
				// The type doubles as the value for every entry that holds no nested element.
				String value = type;
				if (S[3].equals(type)) {
					ProtocolNode pair = child.getChild(0);
					ProtocolNode.requireName(pair, S[1]);
					value = pair.getAttribute(S[0]);
				}
				// Hashtable.put throws NullPointerException on a null name or value, and a
				// repeated name keeps only the last value.
				pairs.put(name, value);
				// With ProtocolFlags.state non-zero, only the first entry is copied.
				if (flag != 0) {
					break;
				}
			}
		}
		Connection.getHandler(client).onAttributeMap(pairs);
	}
	
	private static final String[] S;
	private static final String[] encodedStrings() {
		return new String[] {
			"", "",
			"", "",
			"", "",
			"",
		};
	}
	/**
	 * Each character is XORed with one of five masks picked by its index mod 5, so index 7 gives 7
	 * % 5 = 2 and mask 95; the result is interned.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 42;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 54;
					break;
				default:
					mask = 47;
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
