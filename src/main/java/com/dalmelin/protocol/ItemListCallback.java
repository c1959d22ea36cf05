/*
 * Rebuilds the handler's item list from a response in a fixed order: clearItems, then addItem for
 * each qualifying child, then commitItems. A 404 status is treated as an empty list, and only the
 * clear-and-commit pair runs. The items sit two levels below the received node, and each level's
 * name is checked with requireName.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class ItemListCallback extends ResponseHandler2 {
	
	final Connection client;
	
	ItemListCallback(Connection client) {
		this.client = client;
	}
	
	@Override
	public void onStatus(int result) {
		// Other status values leave the current list untouched.
		if (result == 404) {
			Connection.getHandler(client).clearItems();
			Connection.getHandler(client).commitItems();
		}
	}
	
	@Override
	public void onResponse(ProtocolNode node, String from) {
		int flag = ProtocolFlags.state;
		node = node.getChild(0);
		ProtocolNode.requireName(node, S[1]);
		ProtocolNode parent = node;
		node = parent.getChild(0);
		ProtocolNode.requireName(node, S[3]);
		// Clearing first means the committed list holds only this response's entries.
		Connection.getHandler(client).clearItems();
		if (node.children != null) {
			for (int i = 0; i < node.children.length; ++i) {
				ProtocolNode child = node.children[i];
				ProtocolNode.requireName(child, S[4]);
				String type = child.getAttribute(S[5]);
				// Entries of any other type, or without an id attribute, are skipped.
				if (S[2].equals(type)) {
					String id = child.getAttribute(S[0]);
					if (id != null) {
						Connection.getHandler(client).addItem(id);
					}
				}
				// With ProtocolFlags.state non-zero, only the first entry is examined.
				if (flag != 0) {
					break;
				}
			}
		}
		// The commit runs even when the list element has no children, so the handler receives an
		// empty list.
		Connection.getHandler(client).commitItems();
	}
	
	private static final String[] S;
	private static final String[] encodedStrings() {
		return new String[] {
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
					mask = 94;
					break;
				case 1:
					mask = 11;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 28;
					break;
				default:
					mask = 112;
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
