/*
 * A VoicePlayer that does nothing. Every setter, seek, skip and lifecycle call is empty,
 * getPosition returns -1 and isPlaying returns false. One shared instance is created lazily by
 * getInstance.
 */
package com.dalmelin;

public class NullProgressListener implements VoicePlayer {
     private static NullProgressListener instance;

     NullProgressListener() {
     }

     // Lazily created shared instance.
     static NullProgressListener getInstance() {
          // Created on the first call and returned unchanged on every later call.
          if (instance == null) {
               instance = new NullProgressListener();
          }

          return instance;
     }

     @Override
     public long getPosition() {
          // Fixed at -1: seekTo, skipBy and setProgress never change it.
          return -1L;
     }

     @Override
     public void seekTo(long position) {
     }

     @Override
     public void setMessage(PerfEvent event) {
     }

     @Override
     public void setMessageAt(PerfEvent event, long time) {
     }

     @Override
     public void setEnabled(PerfAttribute attribute, boolean enabled) {
     }

     @Override
     public void setMode(ImpressionType type, int mode) {
     }

     @Override
     public void setSource(TimerTag tag, String source) {
     }

     @Override
     public void skipBy(long amount) {
     }

     @Override
     public void removeMessage(PerfEvent event) {
     }

     @Override
     public boolean isPlaying() {
          return false;
     }

     @Override
     public void pause() {
     }

     @Override
     public void setProgress(long progress) {
     }

     @Override
     public void stop() {
     }

     @Override
     public void release() {
     }
}
