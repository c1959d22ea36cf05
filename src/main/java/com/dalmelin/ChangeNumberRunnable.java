/*
 * Saves the current account object, then stores its key again with a salt under its jabber_id and
 * deletes the key file.
 */
package com.dalmelin;

class ChangeNumberRunnable implements Runnable {
	final ChangeNumber changeNumber;

	ChangeNumberRunnable(ChangeNumber changeNumber) {
		this.changeNumber = changeNumber;
	}

	@Override
	public void run() {
		App.saveMe(App.me);
		AccountSaver.storeKeyWithSalt(AccountSaver.loadKeyFromInternal(App.me.jabber_id),
				App.me.jabber_id);
		AccountSaver.deleteKeyFile();
	}
}
