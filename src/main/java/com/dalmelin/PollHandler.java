/*
 * Handler on a given Looper that polls a MessageAudioPlayer. While its audio player is playing, it
 * reports the position and posts itself again after 50 ms. Once playback stops, it calls stop
 * unless the owner is already finished. A null player ends the polling.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Referenced classes of package com.dalmelin:
//            MessageAudioPlayer

class PollHandler extends Handler
{

    final MessageAudioPlayer owner;

    PollHandler(MessageAudioPlayer messageaudioplayer, Looper looper)
    {
        super(looper);
        owner = messageaudioplayer;
    }

    @Override
    public void handleMessage(Message message)
    {
        if(MessageAudioPlayer.getAudioPlayer(owner) != null)
        {
            if(!MessageAudioPlayer.getAudioPlayer(owner).isPlaying())
            {
                // stop runs only when isFinished is false.
                if(!MessageAudioPlayer.isFinished(owner))
                    owner.stop();
            } else
            {
                // Keep polling the position every 50 ms while playing.
                MessageAudioPlayer.reportPosition(owner, owner.getPosition());
                // Re-posts message 0; handleMessage never reads what, so any message runs the same
                // check.
                sendEmptyMessageDelayed(0, 50L);
            }
        }
    }
}
