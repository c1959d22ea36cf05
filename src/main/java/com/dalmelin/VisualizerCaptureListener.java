/*
 * Receives Visualizer captures for a MessageAudioPlayer and passes only the waveform bytes to the
 * player's waveform listener. FFT captures are ignored.
 */
package com.dalmelin;

import android.media.audiofx.Visualizer;

class VisualizerCaptureListener implements android.media.audiofx.Visualizer.OnDataCaptureListener
{

    final MessageAudioPlayer messageAudio;

    VisualizerCaptureListener(MessageAudioPlayer passedMessageAudio)
    {
        messageAudio =passedMessageAudio;
    }


    @Override
    public void onFftDataCapture(Visualizer visualizer, byte abyte0[], int i)
    {
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte abyte0[], int i)
    {
        // The listener is fetched twice. If no listener is set, the capture is dropped.
        if(MessageAudioPlayer.getWaveformListener(messageAudio) != null){
            MessageAudioPlayer.getWaveformListener(messageAudio).onData(abyte0);
        }
    }
}
