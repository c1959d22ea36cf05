/*
 * Keeps each of the contact's two photo versions only if it still equals the expected value and
 * resets the other to 0. It then invalidates two caches for the contact's jid and posts a
 * StateRunnable to the app's handler.
 */
package com.dalmelin;

class ProgressUpdateRunnable implements Runnable {
	final MessageEventHandler owner;
	final ContactRecord target;
	final int expectedValue;

	ProgressUpdateRunnable(MessageEventHandler owner,
			ContactRecord target, int expectedValue) {
		this.owner = owner;
		this.target = target;
		this.expectedValue = expectedValue;
	}

	@Override
	public void run() {

		// Both start at 0. For full 5, thumb 3 and expected 5, setPhotoVersions receives (5, 0).
		int i = 0;
		int j = 0;
		if (this.target.fullPhotoVersion == this.expectedValue) {
			i = this.target.fullPhotoVersion;
		}
		if (this.target.thumbPhotoVersion == this.expectedValue) {
			j = this.target.thumbPhotoVersion;
		}
		this.target.setPhotoVersions(i, j);
		App.communicationFailures.invalidate(this.target.rawJid);
		App.errorLogger.invalidate(this.target.rawJid);
		App.instance.getHandler().post(new StateRunnable(this));
	}
}
