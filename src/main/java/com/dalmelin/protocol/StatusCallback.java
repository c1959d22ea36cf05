/*
 * Turns a single-entry status response into listener calls. When the status matches S[2], the
 * listener gets onStop for three path values and onStart for any other path. Any other entry goes
 * to onData with a timeout and the element text. onStatus forwards numeric results to onProgress.
 * A missing container, or one without exactly one child, ends in onStart.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class StatusCallback extends ResponseHandler2 {
	
	final Connection client;
	
	final CallbackListener listener;
	
	StatusCallback(Connection client, CallbackListener listener) {
		this.client = client;
		this.listener = listener;
	}
	
	@Override
	public void onStatus(int result) {
		listener.onProgress(result);
	}
	
	@Override
	public void onResponse(ProtocolNode node, String from) {
		long timeout = 0L;
		// a non-zero flag lets processing go on past the usual returns
		int flag = ProtocolFlags.state;
		node = node.getChildByName(S[5]);
		// Zero or several children fall through to the onStart call at the end.
		if (node != null && node.children != null && node.children.length == 1) {
			node = node.children[0];
			ProtocolNode.requireName(node, S[1]);
			String ts = node.getAttribute("");
			if (ts != null) {
				try {
					// The timeout is in milliseconds, so "30" gives 30000, and missing or bad text
					// leaves 0.
					timeout = Long.parseLong(ts) * 1000L;
				} catch (NumberFormatException ex) {
					
				}
			}
			String path = node.getAttribute(S[6]);
			String status = node.getAttribute(S[0]);
			String msg = node.getText();
			if (status != null && status.equals(S[2])) {
				if (S[4].equals(path)
						|| S[7].equals(path)
						|| S[3].equals(path)) {
					listener.onStop();
					if (flag == 0) {
						return;
					}
				}
				listener.onStart();
				if (flag == 0) {
					return;
				}
			}
			// With a zero flag, this runs only when the status is absent or differs from S[2].
			listener.onData(timeout, msg);
			if (flag == 0) {
				return;
			}
		}
		listener.onStart();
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
					mask = 102;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 41;
					break;
				case 3:
					mask = 84;
					break;
				default:
					mask = 108;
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
