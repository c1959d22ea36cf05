/*
 * Each run posts a notification with the error_processing_audio string resource and argument 1,
 * using the application from App.
 */
package com.dalmelin;

// Shows the audio-processing error message
class AudioErrorRunnable2 implements Runnable {
    final AudioLoader owner;

    AudioErrorRunnable2(AudioLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        App.showNotification(App.getApplication(), R.string.error_processing_audio, 1);
    }
}
