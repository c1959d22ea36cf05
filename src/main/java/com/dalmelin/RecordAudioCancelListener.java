/*
 * Cancel handler for audio recording: it logs, finishes the activity and deletes the recorded file
 * unless the activity is in preview mode.
 */
package com.dalmelin;

import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RecordAudioCancelListener implements View.OnClickListener {
   private static final String logMessage;
   final RecordAudio activity;

   RecordAudioCancelListener(RecordAudio activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Log.i(logMessage);
      // finish() only schedules the activity's destruction, so the audio file accessors below
      // still return its state.
      this.activity.finish();
      // Preview mode keeps the file, and the null and exists checks keep delete() from running on
      // an absent file.
      if (!RecordAudio.isPreviewMode(this.activity) && RecordAudio.getAudioFile(this.activity) != null && RecordAudio.getAudioFile(this.activity).exists()) {
         RecordAudio.getAudioFile(this.activity).delete();
      }
   }

   static {
      // Decodes the obfuscated string constant.
      char[] chars = "".toCharArray();
      // Builds logMessage once, by XOR against a five-key cycle and then GB.StartApp.
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char ch = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 16;
            break;
         case 1:
            key = 20;
            break;
         case 2:
            key = 103;
            break;
         case 3:
            key = '/';
            break;
         default:
            key = 'E';
         }

         chars[index] = (char)(ch ^ key);
      }

      logMessage = GB.StartApp((new String(chars)).intern());
   }
}
