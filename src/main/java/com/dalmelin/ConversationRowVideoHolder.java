/*
 * Cycles a video row's thumbnail through frames of its video file. Each run reads the frame at
 * frameTimeUs with MediaMetadataRetriever and posts it to the row. It then moves one second ahead
 * and reposts itself on the progress handler 2 seconds later. Cycling stops through scheduleNext
 * when the row no longer shows this media, is hidden, has another progress task, or its file is
 * missing. It also stops when the row was not redrawn since the last run, or when the video lasts
 * 2 seconds or less.
 */
package com.dalmelin;

import java.io.IOException;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;

import com.gb.atnfas.GB;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;

class ConversationRowVideoHolder implements Runnable {
   private static final String[] strings;
   /**
    * Position of the next frame to grab, in microseconds. It starts at one second.
    */
   long frameTimeUs;
   MediaData mediaData;
   final ConversationRowVideo videoRow;
   /**
    * Drawing time seen on the previous run, compared against the current one to detect a row that
    * stopped redrawing.
    */
   long lastDrawingTime;
   Drawable thumbnail;

   ConversationRowVideoHolder(ConversationRowVideo videoRow, MediaData mediaData) {
      this.videoRow = videoRow;
      this.frameTimeUs = 1000000L;
      this.mediaData = mediaData;
   }

   /**
    * Every stopping path ends here. It posts one task to the progress handler and another to the
    * row's own message queue.
    */
   void scheduleNext() {
      ConversationRowVideo.getProgressHandler().post(new FieldResetTask(this));
      this.videoRow.post(new ConversationRowVideoClearRunnable(this));
   }

   @Override
   @TargetApi(10)
   public void run() {
      boolean debug = DialogToastActivity.debugMode;
      boolean reschedule = true;
      boolean posted = false;

      // The task must still be the row's current progress task and its media must still be the
      // message's media. Otherwise a stale task would paint frames into a recycled row.
      if(this.mediaData == null || this.mediaData != this.videoRow.message.mediaData || !this.videoRow.isShown() || ConversationRowVideo.getProgressTask(this.videoRow) != this || this.mediaData.file == null || !this.mediaData.file.exists()) {
         this.scheduleNext();
         return;
      }

      long drawingTime = this.videoRow.getDrawingTime();

      // An unchanged drawing time means the row has not been drawn since the last frame, so
      // cycling stops instead of decoding frames nobody sees.
      if(this.lastDrawingTime == drawingTime) {
         this.scheduleNext();
         return;
      }

      this.lastDrawingTime = drawingTime;
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();

      try {
         retriever.setDataSource(this.mediaData.file.getAbsolutePath());
         Bitmap frame = retriever.getFrameAtTime(this.frameTimeUs);
         // Key 9 is MediaMetadataRetriever's duration key, in milliseconds. A missing value makes
         // parseLong throw, which the Exception handler catches.
         long durationMs = Long.parseLong(retriever.extractMetadata(9));

         if(durationMs <= 2000L) {
            reschedule = false;
         } else {
            // Step one second further into the video, wrapping past the end.
            if(this.frameTimeUs > durationMs * 1000L) {
               // The wrap uses a strict greater-than. For a 5000 ms video the frames go 1, 2, 3,
               // 4, 5 and 6 seconds, and only then return to 0.
               this.frameTimeUs = 0L;
               if(debug) {
                  this.frameTimeUs += 1000000L;
               }
            } else {
               this.frameTimeUs += 1000000L;
            }

            // The frame is shown only if the row still holds the same media and is visible. A null
            // frame also ends cycling.
            if(frame != null && this.mediaData == this.videoRow.message.mediaData && this.videoRow.isShown()) {
               posted = true;
               this.videoRow.post(new BitmapFadeRunnable(this, frame));
            } else {
               reschedule = false;
            }
         }
      } catch (Exception e) {
         Log.e(strings[1] + e.toString());
         // After a failure, cycling continues only if this run had already posted a frame.
         reschedule = posted;
      } catch (NoSuchMethodError e) {
         // NoSuchMethodError is an Error, not an Exception, so it needs its own handler.
         Log.e(strings[0] + e.toString());
         reschedule = posted;
      }

      try {
         // The retriever is released on every path, success or failure.
         retriever.release();
      } catch (IOException e) {
         Log.e(e.toString());
      }

      if(reschedule) {
         // Next run is 2 seconds later, on the same handler.
         ConversationRowVideo.getProgressHandler().postDelayed(this, 2000L);
         if(!debug) {
            return;
         }
      }

      this.scheduleNext();
   }

   static {
      // XOR-decode the string table
      String[] encoded = {"", ""};
      // Two-entry table. Index 1 prefixes Exception logs and index 0 prefixes NoSuchMethodError
      // logs.
      String[] values = new String[2];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles every five characters: 36, 47, 19, 86, 49.
            switch(i % 5) {
            case 0:
               key = 36;
               break;
            case 1:
               key = 47;
               break;
            case 2:
               key = 19;
               break;
            case 3:
               key = 86;
               break;
            default:
               key = 49;
            }

            chars[i] = (char)(key ^ chars[i]);
         }
         values[index] = GB.StartApp(new String(chars).intern());
      }
      strings = values;
   }
}
