/*
 * Declares playback control: position, play state, pause, stop, release, seek and skip. It also
 * declares setters keyed by PerfEvent, PerfAttribute, ImpressionType and TimerTag. The interface
 * itself fixes no call order.
 */
package com.dalmelin;

public interface VoicePlayer {
   long getPosition();

   boolean isPlaying();

   void pause();

   void release();

   void removeMessage(PerfEvent event);

   void seekTo(long position);

   void setEnabled(PerfAttribute attribute, boolean enabled);

   void setMessage(PerfEvent event);

   void setMessageAt(PerfEvent event, long position);

   void setMode(ImpressionType type, int value);

   void setProgress(long progress);

   void setSource(TimerTag tag, String source);

   void skipBy(long offset);

   void stop();
}
