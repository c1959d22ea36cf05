package com.dalmelin;

// Shows the audio-processing error message
class AudioErrorRunnable2 implements Runnable {
    final MediaTranscoder owner;

    AudioErrorRunnable2(MediaTranscoder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        App.showNotification(App.getApplication(), R.string.error_processing_audio, 1);
    }
}
