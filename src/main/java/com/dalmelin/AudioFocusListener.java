/*
 * Holds a VoiceNoteRecorder reference and implements the AudioManager focus-change callback,
 * taking no action on any focus change it receives.
 */
package com.dalmelin;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
   final VoiceNoteRecorder handler;

   AudioFocusListener(VoiceNoteRecorder handler) {
      this.handler = handler;
   }

   public void onAudioFocusChange(int focusChange) {
   }
}
