/*
 * Runnable that, when run, shows the audio-load error notification against the application
 * context. The loader passed to the constructor is kept in a field.
 */
package com.dalmelin;

class AudioLoadErrorRunnable
        implements Runnable {
    final AudioLoader owner;

    AudioLoadErrorRunnable(AudioLoader audioLoader) {
        owner = audioLoader;
    }

    @Override
    public void run() {
        App.showNotification(App.getApplication(), R.string.error_load_audio, 1);
    }
}
