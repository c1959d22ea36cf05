/*
 * Deferred call that passes the update task's items, captured params map and flag to the message
 * store observer's dispatch, with null as the second argument.
 */
package com.dalmelin;

import java.util.HashMap;

class HashMapSendRunnable implements Runnable {
	final DatabaseUpdateTask2 sender;
	final HashMap params;

	HashMapSendRunnable(DatabaseUpdateTask2 sendRequest, HashMap params) {
		this.sender = sendRequest;
		this.params = params;
	}

	@Override
	public void run() {
		MessageStore.getObserver(this.sender.messagestore).dispatch(this.sender.items, null, this.params,
				this.sender.flag);
	}
}
