/*
 * Handler that drives a voice note recording while it runs. Each message updates the elapsed-time
 * label and schedules the next message 50 ms later, so a single first message keeps the loop going
 * until the recorder is gone. Once the recording is over one second long and its file has data, it
 * builds a pending media message for the chat and queues one upload task. At most once every 1250
 * ms it also posts a notification for the chat, and it stops recording when the file grows past
 * the configured size limit.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;

class MediaTimerHandler extends Handler {

   private static final String logTag;
   /**
    * Wall-clock time of the last notification pass. It starts at 0, so the first eligible tick
    * always passes the 1250 ms check.
    */
   long lastTick;
   final VoiceNoteRecorder owner;

   static {
      char[] chars = "".toCharArray();

      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch (index % 5) {
            case 0:
               key = 110;
               break;
            case 1:
               key = 62;
               break;
            case 2:
               key = 4;
               break;
            case 3:
               key = 58;
               break;
            default:
               key = 84;
         }

         chars[index] = (char)(key ^ c);
      }

      logTag = GB.StartApp((new String(chars)).intern());
   }

   MediaTimerHandler(VoiceNoteRecorder owner, Looper looper) {
      super(looper);
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message message) {
      // A null recorder ends the loop, because no further message is sent.
      if(VoiceNoteRecorder.getRecorder(this.owner) != null) {
         long startTime = SystemClock.elapsedRealtime() - VoiceNoteRecorder.getStartTime(this.owner);
         // Example: 65,400 ms elapsed becomes 65 seconds after integer division and is shown as
         // 01:05.
         VoiceNoteRecorder.getDurationView(this.owner).setText(DateUtils.formatElapsedTime((int)(startTime / 1000L)));
         VoiceNoteRecorder.getHandler(this.owner).sendEmptyMessageDelayed(0, 50L);
         // The null check on the pending message means the upload starts once per recording; later
         // ticks leave it as it is.
         if (VoiceNoteRecorder.getPendingMessage(this.owner) == null && startTime > 1000L && VoiceNoteRecorder.getRecorder(this.owner).getFile().length() > 0L) {
            MediaData data = new MediaData();
            data.autodownloadRetryEnabled = true;
            data.file = VoiceNoteRecorder.getRecorder(this.owner).getFile();
            // The message is built with no byte payload; the upload task is stored back into
            // data.uploader afterwards, so the media data points to its uploader.
            MediaAttachment chatMessage = new MediaAttachment(VoiceNoteRecorder.getJid(this.owner), (byte[]) null, data);
            chatMessage.timestamp = App.connected();
            chatMessage.state = 1;
            chatMessage.typeCode = 2;
            chatMessage.index = 1;
            chatMessage.altText = data.file.getName();
            chatMessage.lastModified = 0L;
            App.applyContactInfo(chatMessage, ChatListManager.getChat(VoiceNoteRecorder.getJid(this.owner)));
            VoiceNoteRecorder.setPendingMessage(this.owner, new MediaUploadTask(chatMessage));
            data.uploader = VoiceNoteRecorder.getPendingMessage(this.owner);
            VoiceNoteRecorder.getPendingMessage(this.owner).enqueue();
         }

         // Runs at most once per 1250 ms, and only when the recorder has a chat jid.
         if (this.lastTick + 1250L < System.currentTimeMillis() && VoiceNoteRecorder.getJid(this.owner) != null) {
            this.lastTick = System.currentTimeMillis();
            App.showMessageNotification(VoiceNoteRecorder.getJid(this.owner), 1);
            // The limit is ConfigStore.blockSize megabytes; for example, a value of 16 allows up
            // to 16 × 1,048,576 = 16,777,216 bytes. Past that, the tag and file length are logged
            // and recording stops.
            if (VoiceNoteRecorder.getRecorder(this.owner).getFile().length() > ConfigStore.blockSize * 1048576L) {
               Log.i(logTag + VoiceNoteRecorder.getRecorder(this.owner).getFile().length());
               this.owner.stopRecording(true);
            }
         }
      }

   }
}
