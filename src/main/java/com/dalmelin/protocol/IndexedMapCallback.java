/*
 * Reads an index number and a set of key/value child entries from a response, then passes both to
 * onIndexedMap on the connection's handler. If the child named by S[1] is absent, the method
 * returns early and the handler is not called.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.util.Hashtable;
import java.util.Vector;

class IndexedMapCallback extends ResponseHandler2 {
	
	final Connection client;
	
	IndexedMapCallback(Connection client) {
		this.client = client;
	}
	
	@Override
	public void onResponse(ProtocolNode node, String from) {
		int flag = ProtocolFlags.state;
		node = node.getChildByName(S[1]);
		if (node == null) {
			return;
		}
		String index_ = node.getAttribute(S[2]);
		// A missing or non-numeric index attribute makes parseInt throw NumberFormatException,
		// which is caught, so index stays 0.
		int index = 0;
		try {
			index = Integer.parseInt(index_);
		} catch (NumberFormatException ex) {
			
		}
		Vector children_ = node.getChildren(S[3]);
		Hashtable children = new Hashtable();
		for (int i = 0; i < children_.size(); ++i) {
			ProtocolNode child = (ProtocolNode) children_.elementAt(i);
			String key = child.getAttribute(S[4]);
			String value = child.getAttribute(S[0]);
			// Hashtable.put throws NullPointerException if either attribute is missing, and a
			// repeated key keeps its last value.
			children.put(key, value);
			// With ProtocolFlags.state non-zero, only the first entry is copied.
			if (flag != 0) {
				break;
			}
		}
		Connection.getHandler(client).onIndexedMap(index, children);
	}
	
	private static final String[] S;
	private static final String[] encodedStrings() {
		return new String[] {
			"", "",
			"", "",
			"",
		};
	}
	/**
	 * The mask cycles through 25, 2, 5, 18 and 3 by index mod 5; for example, index 8 gives 8 % 5
	 * = 3 and mask 18.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 18;
					break;
				default:
					mask = 3;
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
