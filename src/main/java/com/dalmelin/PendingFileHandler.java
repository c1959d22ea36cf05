/*
 * Polls, on the looper it is given, until a file under the AudioRecorder's base path has content,
 * then hands that file to a StreamWriteTask on a background executor. Each message first checks
 * that the recorder still exists; if it does not, no further message is posted and polling ends.
 * While the file is empty, or while FileHandler.instanceCount is not zero, the handler posts
 * itself another message 50 ms later. The file name suffix comes from a two-entry string table
 * built when the class loads.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;

import java.io.File;

class PendingFileHandler extends Handler {
   private static final String[] strings;
   final AudioRecorder store;

   public PendingFileHandler(@NonNull AudioRecorder store, Looper looper) {
      super((Looper)Preconditions.requireNonNull(looper));
      this.store = store;
   }

   @Override
   public void handleMessage(Message message) {
      if(AudioRecorder.getRecorder(this.store) != null) {
         // The path is the base path joined with both table entries, then passed through
         // GB.ChangeFile.
         File file = new File(GB.ChangeFile(AudioRecorder.getBasePath(this.store) + strings[0] + strings[1]));
         if(file.length() > 0L) {
            AsyncExecutors.execute(new StreamWriteTask(this, file));
            // With instanceCount at zero the task is queued and polling stops. Otherwise the poll
            // is posted again even after queuing, so a later pass can queue another task for the
            // same file.
            if(FileHandler.instanceCount == 0) {
               return;
            }
         }

         // Poll again until the file has content.
         this.sendEmptyMessageDelayed(0, 50L);
      }

   }

   // Decodes the obfuscated string table.
   static {
      String encoded = "";
      String[] table = new String[2];
      int state = -1;
      String[] result = table;
      int index = 0;

      // Keys 11, 19, 117, 51, 14 by position modulo 5. The default branch fills slot 0 from state
      // -1 and moves to state 0, which fills slot 1, publishes the table and exits the loop.
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int i = 0; length > i; ++i) {
            char c = chars[i];
            byte key;
            switch(i % 5) {
            case 0:
               key = 11;
               break;
            case 1:
               key = 19;
               break;
            case 2:
               key = 117;
               break;
            case 3:
               key = 51;
               break;
            default:
               key = 14;
            }

            chars[i] = (char)(c ^ key);
         }

         String decoded = (new String(chars)).intern();
         switch(state) {
         case 0:
            table[index] = GB.StartApp(decoded);
            strings = result;
            break;
         default:
            table[index] = GB.StartApp(decoded);
            index = 1;
            table = result;
            encoded = "";
            state = 0;
            continue;
         }

         break;
      }
   }
}
