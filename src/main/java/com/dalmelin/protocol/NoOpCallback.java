/*
 * Receives responses and discards them, and the stored connection is not read here.
 */
package com.dalmelin.protocol;

class NoOpCallback extends ResponseHandler2 {
	
	final Connection client;
	
	NoOpCallback(Connection client) {
		this.client = client;
	}
	
	@Override
	public void onResponse(ProtocolNode node, String from) {
		// No operation
	}
	
}
