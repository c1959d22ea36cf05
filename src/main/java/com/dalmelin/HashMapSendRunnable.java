package com.dalmelin;

import java.util.HashMap;

class HashMapSendRunnable implements Runnable {
	final SendRequest sender;
	final HashMap params;

	HashMapSendRunnable(SendRequest sendRequest, HashMap params) {
		this.sender = sendRequest;
		this.params = params;
	}

	@Override
	public void run() {
		MessageStore.getDispatcher(this.sender.store).dispatch(this.sender.items, null, this.params,
				this.sender.flag);
	}
}
