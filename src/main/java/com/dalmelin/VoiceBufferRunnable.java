/*
 * Flushes the voice service callback's buffer queue on whatever thread runs it.
 */
package com.dalmelin;

class VoiceBufferRunnable implements Runnable {
	final VoiceService.VoiceServiceEventCallback callback;

	VoiceBufferRunnable(VoiceService.VoiceServiceEventCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.bufferQueue.flush();
	}
}
