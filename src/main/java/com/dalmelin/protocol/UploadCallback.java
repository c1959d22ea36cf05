/*
 * Reports the outcome of an upload to the connection's handler through onUploadResult. Each report
 * passes back the request id, header, footer and completion runnable stored at construction.
 * onStatus sends the numeric result with null content. onResponse checks the first child's name
 * and sends 0 with the byte content of its child named by S[0].
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class UploadCallback extends ResponseHandler2 {
	
	final Connection client;
	
	final String requestId;
	
	final byte[] header;
	
	final byte[] footer;

	final Runnable completion;
	
	UploadCallback(Connection client, String requestId, byte[] header, byte[] footer, Runnable completion) {
		this.client = client;
		this.requestId = requestId;
		this.header = header;
		this.footer = footer;
		this.completion = completion;
	}
	
	@Override
	public void onStatus(int result) {
		Connection.getHandler(client).onUploadResult(result, null, requestId, header, footer, completion);
	}
	
	@Override
	public void onResponse(ProtocolNode node, String client) {
		node = node.getChild(0);
		ProtocolNode.requireName(node, S[1]);
		byte[] content = node.getChildByName(S[0]).content;
		
		// The fixed 0 result goes with real content, while the status path sends null.
		Connection.getHandler(this.client).onUploadResult(0, content, requestId, header, footer, completion);
	}
	
	private static final String[] S;
	private static final String[] encodedStrings() {
		return new String[] {
			"", "",
		};
	}
	/**
	 * The mask cycles through 3, 69, 51, 31 and 105 by index mod 5; for example, index 6 gives 6 %
	 * 5 = 1 and mask 69.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 31;
					break;
				default:
					mask = 105;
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
