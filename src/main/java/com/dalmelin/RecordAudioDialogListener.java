/*
 * Dialog button handler that removes dialog 0 from the audio recording screen and then finishes
 * that activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RecordAudioDialogListener implements DialogInterface.OnClickListener {
   final RecordAudio recordAudio;

   RecordAudioDialogListener(RecordAudio recordAudio) {
      this.recordAudio = recordAudio;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.recordAudio.removeDialog(0);
      this.recordAudio.finish();
   }
}
