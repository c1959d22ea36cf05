/*
 * Runnable whose run only calls App.notifyListenersAll, so that call can be posted to a thread or
 * handler as a task.
 */
package com.dalmelin;

class AppTaskRunnable implements Runnable {

	final HashtableUpdateRunnable owner;

	AppTaskRunnable(HashtableUpdateRunnable hashtableUpdateRunnable) {
		owner = hashtableUpdateRunnable;
	}

	@Override
	public void run() {
		App.notifyListenersAll();
	}
}
