/*
 * Passes each byte array handed to onData on to the audio row's visualizer, and does nothing when
 * the row has no visualizer.
 */
package com.dalmelin;

class AudioRowCallback implements ByteArrayCallback
{
    final ConversationRowAudio row;
    
    AudioRowCallback(ConversationRowAudio conversationRowAudio) {
        super();
        this.row = conversationRowAudio;
    }

    @Override
    public void onData(final byte[] array) {
        if (ConversationRowAudio.getVisualizer(this.row) != null) {
            ConversationRowAudio.getVisualizer(this.row).update(array);
        }
    }
}
