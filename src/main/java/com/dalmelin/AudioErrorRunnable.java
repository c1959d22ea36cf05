/*
 * Runnable that, when run, posts the audio-processing error notification through App with the
 * application as context.
 */
package com.dalmelin;

class AudioErrorRunnable implements Runnable
{
    final AudioLoader owner;
    
    AudioErrorRunnable(final AudioLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        App.showNotification(App.getApplication(), R.string.error_processing_audio, 1);
    }
}
